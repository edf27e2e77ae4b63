/*
 * Adapter for a list of button groups in which the user picks buttons for a scene and then saves
 * the scene to the server. Each group row shows the group's name and, unless the group has exactly
 * one button, a nested four-column grid. Taps in that grid toggle a button's selector flag and add
 * or remove the button in two shared collections: selectedButtons, which holds entities, and
 * selectedButtonIds, which holds id strings. saveScene joins those ids with commas and posts them
 * to the modify endpoint in edit mode or the add endpoint otherwise; on status 200 it broadcasts
 * addButtonAction and finishes the activity. setAdapterHelper must be called before any grid tap,
 * because each tap refreshes that helper.
 */
package com.lorlatec.app.ohh.adapter;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ohh.OhhSceneModeSettingActivity;
import com.lorlatec.app.ohh.OhhSortEditSettingActivity;
import com.lorlatec.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomesceneEntity;
import com.lorlatec.app.ohh.entity.sceneSeccessEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.HeaderAndFooterAdapter;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.widget.OhhGridview;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class OhhScenceModelRecycleCiewAdapter extends HeaderAndFooterAdapter<OhhSmartHomeGroupEntity> {
    private ArrayList<OhhSmartHomeGroupEntity> groups;
    private ArrayList<OhhSmartHomesceneEntity> scenes;
    /**
     * This is the caller's list, changed in place by taps, so another adapter over the same list
     * sees the picks.
     */
    private ArrayList<OhhSmartHomebuttonlistEntity> selectedButtons;
    private OhhSceneModeSettingActivity activity;
    /**
     * The outer list, which is made visible when a button not yet selected is picked.
     */
    private RecyclerView recyclerView;
    /**
     * The adapter notified after every tap; it is set through setAdapterHelper.
     */
    private RcyBaseAdapterHelper adapterHelper;
    private RcyBaseAdapterHelper secondaryHelper;
    private MyPreference preference = MyPreference.getInstance(activity);
    private String sceneId;
    private LoadingDialog loadingDialog;
    /**
     * Chooses between the modify request and the add request in saveScene.
     */
    private boolean editMode;
    /**
     * Holds ids in the order they were picked; saveScene sends them in this order.
     */
    private ArrayList<String> selectedButtonIds;

    public OhhScenceModelRecycleCiewAdapter(OhhSceneModeSettingActivity activity, ArrayList<OhhSmartHomeGroupEntity> groups
                                         ,ArrayList<OhhSmartHomesceneEntity> scenes
                                         ,ArrayList<OhhSmartHomebuttonlistEntity> selectedButtons
                                         ,RecyclerView recyclerView,
                                     boolean editMode,
                                     String sceneId) {
        super(R.layout.item_ohh_gridview_three,groups);
        this.activity = activity;
        this.groups=groups;
        this.scenes = scenes;
        this.selectedButtons = selectedButtons;
        this.recyclerView = recyclerView;
        this.editMode = editMode;
        this.sceneId = sceneId;
        if (selectedButtonIds == null) {
            selectedButtonIds = new ArrayList<>();
        }
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(activity);
        }
        // Seeds the id list from the buttons already selected; for example, entities with ids 7
        // and 9 give ["7","9"].
        for (int i = 0; i < selectedButtons.size(); i++) {
            selectedButtonIds.add(selectedButtons.get(i).getButton_id());
        }

    }


    @Override
    public void convert(final RcyBaseHolder helper,final OhhSmartHomeGroupEntity group,final int position) {

           // 容器
            RecyclerView recycleView=(RecyclerView) helper.getView(R.id.recycler_view);
            // 最外层卡片
            CardView cardView=(CardView) helper.getView(R.id.smaet_home_cardView);
            // 类型
            TextView type = (TextView) helper.getView(R.id.tv_head_type);

            final ArrayList<OhhSmartHomebuttonlistEntity> buttonList = group.getButtonlist();

            helper.getView(R.id.comm_line);

            type.setText(group.getName());

            // A group with exactly one button hides its whole card, while a group with zero
            // buttons or two or more shows the grid.
            if(buttonList.size()==1){

                cardView.setVisibility(View.GONE);

            }else {
                cardView.setVisibility(View.VISIBLE);
                // A new grid adapter is created on each bind, so it reflects the group's current
                // selector flags.
                final OhhSceneGridSelectorAdapter secondaryHelper = new
                        OhhSceneGridSelectorAdapter(activity, group.getButtonlist(),position);

                recycleView.setAdapter(secondaryHelper);

                recycleView.setLayoutManager(new OhhGridview(activity, 4,
                        GridLayoutManager.VERTICAL, false));

                secondaryHelper.setListener(new OhhSceneGridSelectorAdapter.GridSelectorClickListener() {
                    @Override
                    public void onItemClick(View itemView, int tag, int position, OhhSceneGridSelectorAdapter adapter) {
                        // The flag on the entity decides the direction of the toggle, and both
                        // collections are then updated to match it.
                        if(group.getButtonlist().get(position).getSelector()){//点击过
                            group.getButtonlist().get(position).setSelector(false);
                            //去掉点中的项
                            for (int i = selectedButtons.size() - 1; i >= 0; i--) {
                                if(selectedButtons.get(i).getButton_id().equals(buttonList.get(position).getButton_id()))
                                    selectedButtons.remove(i);
                            }
                            for (int i = selectedButtonIds.size() - 1; i >= 0; i--) {
                                if(selectedButtonIds.get(i).equals(buttonList.get(position).getButton_id()))
                                    selectedButtonIds.remove(i);
                            }

                        }else {

                            buttonList.get(position).setSelector(true);

                            // The check is by id rather than by object, so a button with the same
                            // id is not added twice.
                            if(!containsButtonId(buttonList.get(position).getButton_id())){
                                selectedButtons.add(buttonList.get(position));
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            // The id list is de-duplicated separately, so repeating a tap cannot
                            // add the same id twice.
                            if(!selectedButtonIds.contains(buttonList.get(position).getButton_id()))
                                selectedButtonIds.add(buttonList.get(position).getButton_id());
                        }
                        // adapterHelper must be set by this point, or this call throws
                        // NullPointerException.
                        adapterHelper.notifyDataSetChanged();
                        secondaryHelper.notifyDataSetChanged();
                    }
                });
            }

    }


    public void setAdapterHelper(RcyBaseAdapterHelper adapterHelper) {
        this.adapterHelper = adapterHelper;
    }

    /**
     * Does a linear scan by id and returns false when nothing is selected.
     */
    private boolean containsButtonId(String buttonId) {
        for (OhhSmartHomebuttonlistEntity button : selectedButtons) {
            if (button.getButton_id().equals(buttonId))
                return true;
        }
        return false;
    }


    public void saveScene(String editText){
        // Builds a string such as "3,8,12" from ids 3, 8 and 12; with no ids the string is empty.
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < selectedButtonIds.size(); i++) {
            if(i!=selectedButtonIds.size()-1)
                str.append(selectedButtonIds.get(i)+",");
            else
                str.append(selectedButtonIds.get(i));
        }
        // A name equal to one of the scene names checked in the loop stops the save with a toast,
        // before any request is sent.
        if (!scenes.isEmpty()) {
            for (int i = 0; i < scenes.size()-1; i++) {
                if(editText.equals(scenes.get(i).getName())){
                    ToastUtils.show(activity,R.string.hava_same_scene);
                    return;
                }
            }
        }
        if(editMode){
            RequestParams requestParams=HttpUtils.getRequestParams(activity);
            requestParams.put("sid", preference.getSid());
            // The mid value is sent with a trailing comma added.
            requestParams.put("mid", preference.getMid()+",");
            requestParams.put("password", preference.getOhhPassword());
            // A null sceneId is sent as an empty string.
            requestParams.put("id", (sceneId==null?"":sceneId));
            requestParams.put("name",editText);
            requestParams.put("button_id", str.toString());
            HttpUtils.request(activity, UrlData.OHH_MODIFY_SCENE_MODEL, requestParams, new AsyncHttpResponseHandler(){

                @Override
                public void onStart() {
                    super.onStart();
                    if(loadingDialog != null)
                        loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                    // onFinish dismisses the dialog whether the request succeeded or failed.
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);

                    sceneSeccessEntity entity = JsonUtils.fromJson(content, sceneSeccessEntity.class);
                    // Only status "200" counts as success; any other status shows the server's msg
                    // and keeps the activity open.
                    if (entity.getStatus().equals("200")) {
                        ToastUtils.show(activity,R.string.scene_modfly_save);
                        // Receivers registered for addButtonAction are notified before this screen
                        // closes.
                        notifySceneChanged();
                        activity.finish();
                    }else
                        ToastUtils.show(activity,entity.getMsg());

                }

                @Override
                public void onFailure(Throwable arg0, String msg) {
                    super.onFailure(arg0, msg);
                    loadingDialog.dismiss();
                    // Shows the failure message, or the throwable's text when no message is given.
                    ToastUtils.show(activity, msg != null ? msg : String.valueOf(arg0));
                }
            });
        }else{
            // The add request carries the same fields as the modify branch, except that no id is
            // sent.
            RequestParams requestParams = HttpUtils.getRequestParams(activity);
            requestParams.put("sid", preference.getSid());
            requestParams.put("mid", preference.getMid()+",");
            requestParams.put("password", preference.getOhhPassword());
            requestParams.put("name",editText);
            requestParams.put("button_id", str.toString());
            HttpUtils.request(activity, UrlData.OHH_ADD_SCENE_MODEL, requestParams, new AsyncHttpResponseHandler(){

                @Override
                public void onStart() {
                    super.onStart();
                    if(loadingDialog != null)
                        loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);

                    sceneSeccessEntity entity = JsonUtils.fromJson(content, sceneSeccessEntity.class);
                    // As in edit mode, only status "200" sends the broadcast and closes the
                    // screen.
                    if (entity.getStatus().equals("200")) {
                        ToastUtils.show(activity,R.string.added_camera_success_txt);
                        notifySceneChanged();
                        activity.finish();
                    }else
                        ToastUtils.show(activity,entity.getMsg());


                }

                @Override
                public void onFailure(Throwable arg0, String msg) {
                    super.onFailure(arg0, msg);
                    loadingDialog.dismiss();
                    ToastUtils.show(activity, msg != null ? msg : String.valueOf(arg0));
                }
            });
        }
    }

    /**
     * Sends a broadcast that has only an action and no extras, so a receiver learns only that a
     * change happened.
     */
    private void notifySceneChanged() {
        Intent intent = new Intent();
        intent.setAction(OhhSortEditSettingActivity.addButtonAction);
        activity.sendBroadcast(intent);
    }
}
