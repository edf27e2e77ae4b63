/*
 * Manages an editable row of a home's scenes, whose final entry is an add key. Scenes can be
 * dragged into a new order, deleted on the server after confirmation, or opened in the scene
 * setting screen. onItemMove and deleteScene change the scene list in place, and it is the same
 * list the base helper binds. setEditMode stores the edit flag and rebinds the items so convert
 * can show delete handles and register their views with an ItemViewTracker; turning the flag off
 * clears the tracker. A successful delete removes the scene locally, broadcasts
 * OhhSortEditSettingActivity's delete action, and rebinds the items after it so their captured
 * positions stay correct.
 */
package com.lorlatec.app.ohh.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ohh.OhhSceneModeSettingActivity;
import com.lorlatec.app.ohh.OhhSortEditSettingActivity;
import com.lorlatec.app.ohh.entity.OhhSmartHomeEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomesceneEntity;
import com.lorlatec.app.ohh.helper.EditModeListener;
import com.lorlatec.app.ohh.helper.MyItemTouchCallback;
import com.lorlatec.tracker.ItemViewTracker;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;

public class OhhSortEditHeaderAdapter extends RcyBaseAdapterHelper<OhhSmartHomesceneEntity>
        implements MyItemTouchCallback.ItemMoveCallback {

    private ArrayList<OhhSmartHomesceneEntity> scenes;

    /**
     * Controls whether delete handles are shown; it is changed only through setEditMode.
     */
    private boolean editMode;

    private EditModeListener modeListener;

    private OhhSmartHomeEntity home;

    private RecyclerView recyclerView;

    /**
     * Source of the mid, sid and password sent with each delete request.
     */
    private MyPreference preference;

    private LoadingDialog loadingDialog;

    private Activity activity;

    /**
     * A new dialog is created on every delete tap; this field keeps only the most recent one.
     */
    private ConfirmDialog confirmDialog;

    private ItemViewTracker itemTracker;

    public OhhSortEditHeaderAdapter(int layoutResId, Activity context, ArrayList<OhhSmartHomesceneEntity> item,
                                    OhhSmartHomeEntity homeEntity, EditModeListener modeListener, RecyclerView recyclerView) {
        super(layoutResId, item);
        this.activity = context;
        this.scenes = item;
        this.home = homeEntity;
        this.modeListener = modeListener;
        this.recyclerView = recyclerView;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        preference = MyPreference.getInstance(context);
        itemTracker = new ItemViewTracker();
    }
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            // 去掉跟踪的item view
            itemTracker.clear();
        }
        // Rebinds every item but the add key; with 4 entries, positions 0 to 2 are refreshed.
        notifyItemRangeChanged(0, scenes.size() - 1);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void trackChildViews() {
        // Stops one short of the child count, so the last attached child view is not registered.
        for (int i = 0; i < recyclerView.getChildCount() - 1; i++) {
            View childAt = recyclerView.getChildAt(i);
            itemTracker.track(childAt);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //最后一个不移动
        if (fromPosition == scenes.size() - 1 || toPosition == scenes.size() - 1)
            return;

        // Moving 4 to 1 swaps 4 with 3, 3 with 2, then 2 with 1, so the dragged scene lands at 1
        // and the former entries 1 to 3 move up to 2 to 4.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(scenes, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(scenes, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Notifies the edit listener only after the adapter has been told of the move.
        modeListener.onOrderChanged(true);
    }

    @Override
    public void onItemRemove(int position) {
        // Removes the entry locally only; no request is sent from here.
        scenes.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void convert(final RcyBaseHolder holder, final OhhSmartHomesceneEntity item, final int position) {
        holder.setText(R.id.text, item.getName());
        // This is the text view whose current background is compared below.
        TextView imageView = ((TextView) holder.getView(R.id.text));
        // The add key opens scene settings only when the home has a usable group. Every other
        // entry opens scene settings for itself and offers a delete handle.
        if (position == scenes.size() - 1) {
            holder.setOnClickListener(R.id.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks again at click time that the captured position is still the last
                    // index, since the list may have changed after binding.
                    if(scenes.size()-1==position){
                        if(home.getGroup().isEmpty()){
                            ToastUtils.show(activity,R.string.first_add_controlGroup);
                        }else {
                            // 至少有一个分组含有按钮时才能进入场景设置
                            for (int i = 0; i < home.getGroup().size(); i++) {
                                // A group whose button list holds exactly one entry does not
                                // count. The first group of any other size opens scene settings;
                                // if every group has exactly one entry, the same toast as for no
                                // groups is shown.
                                if (home.getGroup().get(i).getButtonlist().size() != 1) {
                                    Intent intent = new Intent(activity, OhhSceneModeSettingActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("entity", home);
                                    // Passes the bound position as a string; for the add key this
                                    // is its index, so with three scenes before it the value is
                                    // "3".
                                    bundle.putString("+", "" + position);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                    return;
                                }
                            }
                            ToastUtils.show(activity, R.string.first_add_controlGroup);
                        }
                    }
                }
            });

            holder.setVisible(R.id.linear_handle_delect, false);
            // The background is replaced only when the view already has one and it is not the same
            // object as the freshly loaded drawable.
            final Drawable d = imageView.getBackground();
            Drawable newDrawable2 = ContextCompat.getDrawable(activity, R.drawable.ohh_last_add_item);
            if (d != null && newDrawable2 != d) {
                holder.setBackgroundRes(R.id.text, R.drawable.ohh_last_add_item);
            }
        } else {
            final Drawable d = imageView.getBackground();
            Drawable newDrawable2 = ContextCompat.getDrawable(activity, R.drawable.ooh_item_select_big_gray_background);
            if (d != null && newDrawable2 != d) {
                holder.setBackgroundRes(R.id.text, R.drawable.ooh_item_select_big_gray_background);
            }
            holder.setOnClickListener(R.id.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(activity, OhhSceneModeSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("entity", home);
                    bundle.putString("+", "" + position);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });

            holder.setOnClickListener(R.id.linear_handle_delect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog = new ConfirmDialog(activity);
                    confirmDialog.setTitle(R.string.title_tip);
                    confirmDialog.setMessage(R.string.delete_scene);
                    confirmDialog.setButtons(R.string.cancel, R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Only the right button deletes. The index is looked up from
                                    // the item at click time, so it reflects any moves made since
                                    // binding.
                                    if (which == ConfirmDialog.BUTTON_RIGHT) {
                                        //发送请求
                                        deleteScene(scenes.indexOf(item), holder.itemView);
                                    }
                                }
                            });
                    confirmDialog.create().show();
                }
            });
            // Handle visibility follows editMode, and views bound while in edit mode are
            // registered with the tracker.
            holder.setVisible(R.id.linear_handle_delect, editMode);
            if (editMode) {
                itemTracker.track(holder.itemView);
            }
        }
    }

    /**
     * position indexes home.getScene() for the name and id, and then scenes for the local removal,
     * so both lists must agree at that index.
     */
    private void deleteScene(final int position, final View itemView) {
        RequestParams params = HttpUtils.createParams(activity);
        params.put("mid", preference.getMid() + "");
        params.put("sid", preference.getSid());
        params.put("password", preference.getOhhPassword());
        params.put("name", home.getScene().get(position).getName());
        params.put("id", home.getScene().get(position).getId());
        HttpUtils.post(activity, UrlData.OHH_DELECT_SCENE_MODEL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A network failure shows a generic failure toast and leaves the list unchanged.
                ToastUtils.show(activity, R.string.failed_operate);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MessageResponseEntity messageResponseEntity = JsonUtils.fromJson(s, MessageResponseEntity.class);
                if (messageResponseEntity == null) {
                    ToastUtils.show(activity, R.string.failed_operate);
                    return;
                }
                // Only status 200 changes local state; any other status just shows the server
                // message.
                if (messageResponseEntity.getStatus().equals("200")) {
                    ToastUtils.show(activity, messageResponseEntity.getMsg());
                    sendRefreshBroadcast();
                    scenes.remove(position);
                    // 去掉跟踪的item view
                    itemTracker.untrack(itemView);
                    notifyItemRemoved(position);
                    // Removing index 1 of 5 entries leaves 4, so positions 1 to 3 are rebound and
                    // their click handlers capture their new positions; if the removed scene was
                    // in the last slot, nothing follows it to rebind.
                    if (position != scenes.size()) {
                        notifyItemRangeChanged(position, scenes.size() - position);
                    }
                } else {
                    ToastUtils.show(activity, messageResponseEntity.getMsg());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed whether the request succeeded or failed.
                loadingDialog.dismiss();
            }
        });
    }

    private void sendRefreshBroadcast() {
        // The broadcast carries only the action, so receivers learn only that a delete happened.
        Intent intent = new Intent();
        intent.setAction(OhhSortEditSettingActivity.deleteButtonAction);
        activity.sendBroadcast(intent);
    }
}
