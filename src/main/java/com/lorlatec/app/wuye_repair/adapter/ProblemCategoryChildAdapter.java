/*
 * Backs a nested expandable list of category groups and their child entries, keeping one selected
 * entry as a coid, syid and name. A tap on a group row's click area or on a child row toggles that
 * entry when its is_click value is "1". Before storing a new choice, the adapter calls its owning
 * ProblemCategoryGroupAdapter's clearSelection with itself, which resets the other selections.
 * Selected rows are drawn in red_pressed, and the getters expose the current choice to the owning
 * adapter.
 */
package com.lorlatec.app.wuye_repair.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.entity.ProblemCategoryEntity;
import com.lorlatec.app.wuye_repair.widget.CustomExpandableListView;
import com.lorlatec.widget.ViewFinder;

import java.util.List;

public class ProblemCategoryChildAdapter extends BaseExpandableListAdapter {

    private List<ProblemCategoryEntity> categories;

    private Activity activity;

    private CustomExpandableListView listView;

    /**
     * "-1" means nothing is selected for coid and syid, while selectedName uses null for the same
     * state; the owning adapter's getters test these exact values.
     */
    private String selectedCoid = "-1";

    private String selectedName;

    private String selectedSyid = "-1";

    /**
     * The owning adapter, called through clearSelection(this) each time this list takes a new
     * selection.
     */
    private ProblemCategoryGroupAdapter listener;

    public ProblemCategoryChildAdapter(List<ProblemCategoryEntity> categories, Activity activity, CustomExpandableListView listView, ProblemCategoryGroupAdapter listener) {
        this.categories = categories;
        this.activity = activity;
        this.listView = listView;
        this.listener = listener;

        // Child taps are handled on the list view itself, so this listener is registered once per
        // adapter rather than once per row view.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // groupPosition and childPosition index straight into categories and that group's
                // sub-list, the same lookup getChild uses.
                ProblemCategoryEntity entity = ProblemCategoryChildAdapter.this.categories.get(groupPosition).getList().get(childPosition);
                if("1".equals(entity.getIs_click())){
                    // The coid comparison chooses between replacing and clearing the choice. For
                    // example, with "-1" selected, a tap on coid "7" selects it, and a second tap
                    // on "7" resets it to "-1".
                    if (!selectedCoid.equals(entity.getCoid())) {
                        // The owner is told first, so its own choice and the previous nested
                        // list's choice are cleared before this one is recorded.
                        ProblemCategoryChildAdapter.this.listener.clearSelection(ProblemCategoryChildAdapter.this);
                        selectedCoid = entity.getCoid();
                        selectedSyid = entity.getSyid();
                        selectedName = entity.getName();
                        notifyDataSetChanged();
                    } else {
                        selectedCoid = "-1";
                        selectedSyid = "-1";
                        selectedName = null;
                        notifyDataSetChanged();
                    }
                }
                // Returning false reports the click as not consumed by this handler.
                return false;
            }

        });

    }

    /**
     * Called by the owning adapter when its own group row or another nested list takes the
     * selection; the refresh removes this list's highlight.
     */
    public void clearSelection() {
        selectedCoid = "-1";
        selectedSyid = "-1";
        selectedName = null;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose sub-list is null counts as having no children.
        return categories.get(groupPosition).getList() != null?categories.get(groupPosition).getList().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getList().get(childPosition);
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
        // A fresh view is inflated on every call and convertView is never reused, so every row
        // starts from the layout's colours and only the selected row is turned red.
        convertView = View.inflate(activity, R.layout.adapter_item_prolem_list_child_groub, null);
        final ProblemCategoryEntity entity = categories.get(groupPosition);
        TextView textView = ViewFinder.findView(convertView, R.id.textView);
        textView.setText(entity.getName());

        ImageView imageView = ViewFinder.findView(convertView, R.id.imageView_arrow);

        RelativeLayout relativeLayout = ViewFinder.findView(convertView, R.id.relativeLayout_click);

        // The arrow is hidden only for a null sub-list; an empty but non-null list still shows it.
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

        // The arrow expands or collapses the group according to the isExpanded value captured when
        // this view was built.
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
                // Same toggle rule as the child click listener, applied to the group row itself;
                // an entry whose is_click is not "1" ignores the tap.
                if("1".equals(entity.getIs_click())) {
                    if (!selectedCoid.equals(entity.getCoid())) {
                        ProblemCategoryChildAdapter.this.listener.clearSelection(ProblemCategoryChildAdapter.this);
                        selectedCoid = entity.getCoid();
                        selectedSyid = entity.getSyid();
                        selectedName = entity.getName();
                        notifyDataSetChanged();
                    } else {
                        selectedCoid = "-1";
                        selectedSyid = "-1";
                        selectedName = null;
                        notifyDataSetChanged();
                    }
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Inflated anew on each call, like the group view, so only the selected child differs from
        // the layout defaults.
        convertView = View.inflate(activity, R.layout.adapter_item_problem_list_child, null);
        TextView textView = ViewFinder.findView(convertView, R.id.textView);
        ImageView choice = ViewFinder.findView(convertView, R.id.imageView_choice);
        // Any exception while looking up or showing the entry leaves this row without text instead
        // of stopping the list from drawing.
        try{
            ProblemCategoryEntity entity = categories.get(groupPosition).getList().get(childPosition);
            textView.setText(entity.getName());

            // Only the child whose coid is selected is recoloured and has its choice image made
            // visible.
            if (selectedCoid.equals(entity.getCoid())) {
                textView.setTextColor(activity.getResources().getColor(R.color.red_pressed));
                choice.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public String getSelectedCoid() {
        return selectedCoid;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public String getSelectedSyid() {
        return selectedSyid;
    }

    /**
     * A null list is ignored and the old categories stay. The selection is not reset, so an entry
     * in the new list with the same coid shows as selected.
     */
    public void setCategories(List<ProblemCategoryEntity> categories){
        if (categories != null) {
            this.categories = categories;
            notifyDataSetChanged();
        }
    }
}
