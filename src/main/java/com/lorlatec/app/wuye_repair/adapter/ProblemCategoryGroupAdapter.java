/*
 * Drives a two-level category picker in which each top-level category is a group whose single
 * child is a whole nested CustomExpandableListView with its own ProblemCategoryChildAdapter.
 * Selection is exclusive across levels: picking a top-level row clears the last nested adapter. A
 * nested adapter that takes the selection calls clearSelection here, which clears the previous
 * nested adapter and this adapter's own choice. The getters return this adapter's choice, or, when
 * it is unset, the choice of the nested adapter that most recently took the selection.
 */
package com.lorlatec.app.wuye_repair.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.entity.ProblemCategoryEntity;
import com.lorlatec.app.wuye_repair.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.widget.CustomExpandableListView;
import com.lorlatec.widget.ViewFinder;

import java.util.List;

public class ProblemCategoryGroupAdapter extends BaseExpandableListAdapter {

    private List<ProblemCategoryEntity> groups;

    private Activity activity;

    private ExpandableListView listView;

    /**
     * "-1" marks no top-level selection for coid and syid, while selectedName uses null; the
     * getters rely on these exact sentinel values to fall back to the nested adapter.
     */
    private String selectedCoid = "-1";

    private String selectedSyid = "-1";

    private int selectedGroup = -1;

    private String selectedName;

    private int childIndex = -1;

    /**
     * The nested adapter that last called clearSelection, or null until one does; setGroups does
     * not reset it.
     */
    private ProblemCategoryChildAdapter childAdapter;

    private OnCategorySelectedListener listener;

    private int tempIndex1 = -1;

    private int tempIndex2 = -1;

    private int tempIndex3 = -1;

    private int tempIndex4 = - 1;

    public ProblemCategoryGroupAdapter(List<ProblemCategoryEntity> groups, Activity activity, ExpandableListView listView) {
        this.groups = groups;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        // A null group list is shown as an empty list.
        return groups != null?groups.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the nested list view from getChildView, whatever the
        // size of its sub-list.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike the child view, getChild returns an entry of the group's sub-list, or null when
        // that sub-list is null.
        return groups.get(groupPosition).getList() != null? groups.get(groupPosition).getList().get(childPosition):null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated anew on each call, so every row starts from the layout's colours and only the
        // selected group is recoloured red.
        convertView = View.inflate(activity, R.layout.adapter_item_prolem_list_groub, null);
        final ProblemCategoryEntity entity = groups.get(groupPosition);
        TextView textView = ViewFinder.findView(convertView, R.id.textView);
        textView.setText(entity.getName());

        final ImageView imageView = ViewFinder.findView(convertView, R.id.imageView_arrow);

        RelativeLayout relativeLayout = ViewFinder.findView(convertView, R.id.relativeLayout_click);

        if (entity.getList() == null){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);

            if (isExpanded){
                imageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_arrow_down));
            }else {
                imageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_arrow_right));
            }

        }

        if (selectedCoid.equals(entity.getCoid())) {
            textView.setTextColor(activity.getResources().getColor(R.color.red_pressed));
        }

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    listView.collapseGroup(groupPosition);
                } else {
                    listView.expandGroup(groupPosition);
                }
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A selectable row toggles the top-level choice; any other row leaves the
                // selection alone and shows a toast.
                if ("1".equals(entity.getIs_click())) {
                    // A different coid clears the nested choice first, so the getters then read
                    // only this adapter. Tapping the selected row again resets the sentinels
                    // without calling the listener.
                    if (!selectedCoid.equals(entity.getCoid())) {
                        if (childAdapter != null) {
                            childAdapter.clearSelection();
                        }
                        selectedCoid = entity.getCoid();
                        selectedSyid = entity.getSyid();
                        selectedName = entity.getName();
                        // listener is not null-checked, so setListener must run before the first
                        // selectable row is tapped.
                        listener.onCategorySelected(selectedName);
                        notifyDataSetChanged();
                    } else {
                        selectedCoid = "-1";
                        selectedSyid = "-1";
                        selectedName = null;
                        notifyDataSetChanged();
                    }
                }else {
                    ToastUtils.showLong(R.string.problem_category_empt_people);
                }
            }
        });

        return convertView;
    }

    @SuppressLint("NewApi")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // The nested list is built once per view. When a view is reused, the group's sub-list is
        // pushed into that view's own nested adapter. A view without one, or a group without a
        // sub-list, gets a newly built nested list instead.
        if (convertView == null) {
            convertView = createChildView(groups.get(groupPosition));
        } else {
            // Every child view here comes from createChildView, so convertView is an
            // ExpandableListView whose adapter, when one was set, is a
            // ProblemCategoryChildAdapter.
            ProblemCategoryChildAdapter reused = (ProblemCategoryChildAdapter) ((ExpandableListView) convertView).getExpandableListAdapter();
            if (reused != null && groups.get(groupPosition).getList() != null) {
                reused.setCategories(groups.get(groupPosition).getList());
            } else {
                convertView = createChildView(groups.get(groupPosition));
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Collapses every group before swapping the data, so no expansion state points
     * at an old position.
     */
    public void setGroups(List<ProblemCategoryEntity> groups, int index) {
        // collapseAll reads groups, so it must run before the list is replaced to walk the old
        // group count.
        collapseAll();
        // Selections are not reset here, so the getters keep returning the previous choice until a
        // new one is made or cleared.
        this.groups = groups;
        if (selectedGroup != -1) {
            listView.collapseGroup(selectedGroup);
        }
        selectedGroup = -1;
        notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public ExpandableListView createChildView(ProblemCategoryEntity category) {
        // A new nested list is built on each call, and its adapter's constructor registers the
        // child-click listener on it.
        CustomExpandableListView childListView = new CustomExpandableListView(activity);
        // The divider and default group indicator are removed because the nested group rows draw
        // their own arrow image.
        childListView.setDivider(null);
        childListView.setGroupIndicator(null);
        if (category.getList() != null) {
            // childAdapter is the nested list that took the selection last (see clearSelection);
            // it is reached by the getters. A category with a null list gets no adapter at all.
            childListView.setAdapter(new ProblemCategoryChildAdapter(category.getList(), activity, childListView, this));
        }
        return childListView;
    }

    /**
     * Called by a nested list when it takes the selection: the other nested list's choice and this
     * adapter's are cleared, and the getters read the taker from now on.
     */
    public void clearSelection(ProblemCategoryChildAdapter taker) {
        // Skipping taker avoids clearing the list that is about to store its new choice.
        if (childAdapter != null && childAdapter != taker) {
            childAdapter.clearSelection();
        }
        // Until another list takes over, the getters fall back to taker whenever this adapter's
        // own fields hold the sentinels.
        childAdapter = taker;
        selectedCoid = "-1";
        selectedName = null;
        selectedSyid = "-1";
        // The refresh removes the red highlight from a previously selected top-level row.
        notifyDataSetChanged();
    }

    public String getSelectedCoid() {
        // 父类未选中时返回子分类的选中项
        if (childAdapter != null && childAdapter.getSelectedCoid() != null && "-1".equals(selectedCoid)) {
            return childAdapter.getSelectedCoid();
        }
        // For example, a top-level coid of "-1" with a nested coid of "12" returns "12", while a
        // top-level coid of "5" returns "5" whatever the nested list holds.
        return selectedCoid;
    }

    public String getSelectedName() {
        // 父类未选中时返回子分类的选中项
        if (childAdapter != null && childAdapter.getSelectedName() != null && selectedName == null) {
            return childAdapter.getSelectedName();
        }
        return selectedName;
    }

    public String getSelectedSyid() {
        // 父类未选中时返回子分类的选中项
        if (childAdapter != null && childAdapter.getSelectedSyid() != null && "-1".equals(selectedSyid)) {
            return childAdapter.getSelectedSyid();
        }
        return selectedSyid;
    }

    /**
     * Collapses every index of the current group list, which is why setGroups calls it before
     * swapping the data.
     */
    public void collapseAll(){
        if (groups != null){
            for(int i=0;i<groups.size();i++){
               listView.collapseGroup(i);
            }
        }
    }

    /**
     * Receives only the name of a newly selected top-level category; nested selections and
     * deselection are not reported through it.
     */
    public interface OnCategorySelectedListener{
        void onCategorySelected(String name);
    }

    public void setListener(OnCategorySelectedListener listener){
        this.listener = listener;
    }
}
