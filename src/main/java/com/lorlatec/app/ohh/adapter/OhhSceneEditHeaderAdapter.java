/*
 * Adapter for the ordered list of buttons in a scene being edited; it shows each button's name and
 * supports drag to reorder and swipe to remove through MyItemTouchCallback.ItemMoveCallback. Moves
 * and dismissals change the buttons list in place, so saveScene later sends the buttons in their
 * current order. saveScene rebuilds the id list from buttons, sends it comma-joined to the modify
 * endpoint with the scene id and name, and on status 200 broadcasts addButtonAction and finishes
 * the activity.
 */
package com.lorlatec.app.ohh.adapter;

import android.content.Intent;

import com.lorlatec.R;
import com.lorlatec.app.ohh.OhhSceneModeSettingActivity;
import com.lorlatec.app.ohh.OhhSortEditSettingActivity;
import com.lorlatec.app.ohh.entity.OhhSmartHomeEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.lorlatec.app.ohh.entity.sceneSeccessEntity;
import com.lorlatec.app.ohh.helper.MyItemTouchCallback;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;

public class OhhSceneEditHeaderAdapter extends RcyBaseAdapterHelper<OhhSmartHomebuttonlistEntity> implements MyItemTouchCallback.ItemMoveCallback {
    private ArrayList<OhhSmartHomebuttonlistEntity> buttons;
    private OhhSceneModeSettingActivity activity;
    private LoadingDialog loadingDialog;
    private OhhSmartHomeEntity sceneEntity;
    private String sceneId;
    private MyPreference preference = MyPreference.getInstance(activity);
    /**
     * Rebuilt from buttons on every save, so it always follows the latest order.
     */
    private ArrayList<String> buttonIds;
    public OhhSceneEditHeaderAdapter(int layoutResId, OhhSceneModeSettingActivity activity,ArrayList<OhhSmartHomebuttonlistEntity> buttons,OhhSmartHomeEntity entity,String sceneId) {
        super(layoutResId,buttons);
        this.activity = activity;
        this.buttons = buttons;
        this.sceneEntity = entity;
        this.sceneId = sceneId;
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(activity);
        }
        if(buttonIds == null)
            buttonIds = new ArrayList<>();
    }
    @Override
    public void convert(RcyBaseHolder helper, OhhSmartHomebuttonlistEntity item,int position) {
        helper.setText(R.id.text,item.getName());
    }


    public void saveScene(String sceneName){
        // Clearing first keeps ids from an earlier save from being sent again.
        buttonIds.clear();
        for (int i = 0; i < buttons.size(); i++) {
            buttonIds.add(buttons.get(i).getButton_id());
        }
        StringBuffer str = new StringBuffer();
        StringBuffer strName = new StringBuffer();
        // For ids 4, 2 and 9 this yields "4,2,9"; an empty list gives an empty string.
        for (int i = 0; i < buttonIds.size(); i++) {
            if(i!=buttonIds.size()-1){
                str.append(buttonIds.get(i)+",");
                strName.append(buttons.get(i).getName()+",");
            }else{
                str.append(buttonIds.get(i));
                strName.append(buttons.get(i).getName());
            }
        }
            RequestParams requestParams=HttpUtils.getRequestParams(activity);
            requestParams.put("sid", preference.getSid());
            requestParams.put("mid", preference.getMid()+",");
            requestParams.put("password", preference.getOhhPassword());
            // A null sceneId is sent as an empty string.
            requestParams.put("id", (sceneId==null?"":sceneId));
            requestParams.put("name",sceneName);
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

                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);

                    sceneSeccessEntity entity = JsonUtils.fromJson(content, sceneSeccessEntity.class);
                    // Any status other than "200" shows the server's msg and leaves the screen
                    // open.
                    if (entity.getStatus().equals("200")) {
                        ToastUtils.show(activity,R.string.scene_modfly_save);
                        notifySceneChanged();
                        activity.finish();
                    }else
                        ToastUtils.show(activity,entity.getMsg());

                }

                @Override
                public void onFailure(Throwable arg0, String msg) {
                    super.onFailure(arg0, msg);
                    // The dialog is dismissed here and again in onFinish, which runs after a
                    // failure too.
                    loadingDialog.dismiss();
                    ToastUtils.show(activity, msg != null ? msg : String.valueOf(arg0));
                }
            });
    }

    /**
     * Sends a broadcast that has only an action and no extras.
     */
    private void notifySceneChanged() {
        Intent intent = new Intent();
        intent.setAction(OhhSortEditSettingActivity.addButtonAction);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A move from or to index buttons.size() is ignored, leaving both the list and the view
        // unchanged.
        if(fromPosition != buttons.size() && toPosition != buttons.size() ) {
            // Adjacent swaps shift the item one step at a time, so the items in between keep their
            // order; for example, moving index 1 to 3 in [A,B,C,D] gives [A,C,D,B].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(buttons, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(buttons, i, i - 1);
                }
            }
            // Notifies a single move so that only that row is animated, rather than rebinding the
            // whole list.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the button from the same list that saveScene reads, so a swiped button is left
        // out of the next save.
        buttons.remove(position);
        notifyItemRemoved(position);
    }
}
