/*
 * Lists a home's control groups, each as a card with a heading and a nested grid of that group's
 * buttons, and sends a control command to the server when a button is tapped. convert builds an
 * OhhItemGridViewAdapter for each non-empty group and routes its clicks to sendControlRequest.
 * That method looks up the button's device and action ids in the shared groups list and posts
 * them. The request runs asynchronously: a loading dialog is shown from onStart and dismissed in
 * onFinish, and the reply is reported through toasts.
 */
package com.lorlatec.app.ohh.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.ohh.OhhSmartHomeActivity;
import com.lorlatec.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.HeaderAndFooterAdapter;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.widget.OhhGridview;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class OhhSetListViewAdapter extends HeaderAndFooterAdapter<OhhSmartHomeGroupEntity> {
    /**
     * Created lazily on the first request and reused for later ones.
     */
    private LoadingDialog progressDialog;

    private ArrayList<OhhSmartHomeGroupEntity> groups;

    public OhhSetListViewAdapter(ArrayList<OhhSmartHomeGroupEntity> groups, OhhSmartHomeActivity context, RecyclerView recyclerView) {
        super(R.layout.item_ohh_gridview_two, groups);
        this.groups = groups;
        this.context = context;
    }

    private Context context;

    @Override
    public void convert(RcyBaseHolder holder, OhhSmartHomeGroupEntity item, int position) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        CardView smaetHomeCardView = (CardView) holder.getView(R.id.smaet_home_cardView);
        holder.setText(R.id.tv_head_type, item.getName());
        // A group with no buttons hides its whole card, so its nested grid is never given an
        // adapter.
        if (item.getButtonlist().isEmpty()) {
            smaetHomeCardView.setVisibility(View.GONE);
        } else {
            smaetHomeCardView.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are created on every bind, because the recycled
            // nested RecyclerView may have shown another group before.
            OhhItemGridViewAdapter adapter = new OhhItemGridViewAdapter(context, item.getButtonlist(), position);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new OhhGridview(context, 4, 1, false));
            adapter.setOnItemClickListener(new OhhItemGridViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int groupPosition, int viewPosition, OhhItemGridViewAdapter adapter) {
                    // Both positions come from the item adapter's callback and index groups
                    // directly, so groups must still match what was bound.
                    sendControlRequest(groupPosition, viewPosition);
                }
            });
        }
    }

    /**
     * 发送控制命令
     */
    private void sendControlRequest(int groupPosition, int viewPosition) {
        //网络检测
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            // Returns before any dialog is shown or request is made when no network is available.
            ToastUtils.show(context, R.string.tips_new_passwords_net_is_unable);
            return;
        }

        MyPreference myPreference = MyPreference.getInstance(context);
        JsonArray jsonArray = new JsonArray();
        String dev_id = groups.get(groupPosition).getButtonlist().get(viewPosition).getDev_id();
        String act_id = groups.get(groupPosition).getButtonlist().get(viewPosition).getAct_id();
        // Sends the stored mid, sid and password, plus button_id as a JSON array holding one
        // object; for a button whose ids are "7" and "2" that is [{"dev_id":"7","act_id":"2"}].
        RequestParams params = HttpUtils.createParams(context);
        params.put("mid", myPreference.getMid() + "");
        params.put("sid", myPreference.getSid());
        params.put("password", myPreference.getOhhPassword());
        JsonObject buttonlist = new JsonObject();
        buttonlist.addProperty("dev_id", dev_id);
        buttonlist.addProperty("act_id", act_id);
        jsonArray.add(buttonlist);
        params.put("button_id", jsonArray.toString());
        HttpUtils.post(context, UrlData.OHH_CONTROL_BUTTON, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                //打开dialog
                if (progressDialog == null) {
                    // The constructor takes an OhhSmartHomeActivity as its context, so this cast
                    // to Activity holds.
                    progressDialog = new LoadingDialog((Activity) context);
                }
                progressDialog.show();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A body that cannot be parsed yields null and produces no toast at all.
                MessageResponseEntity messageResponseEntity = JsonUtils.fromJson(s, MessageResponseEntity.class);
                if (messageResponseEntity != null) {
                    // The server message is shown for every parsed reply; status 200 then adds a
                    // fixed toast, and status 402 shows the message a second time.
                    ToastUtils.show(context, messageResponseEntity.getMsg());
                    if (messageResponseEntity.getStatus().equals("200")) {
                        ToastUtils.show(context, "\u53d1\u9001\u6210\u529f");
                    } else if (messageResponseEntity.getStatus().equals("402")) {
                        ToastUtils.show(context, messageResponseEntity.getMsg());

                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failure shows no message; the dialog is still closed by onFinish.
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Relies on onStart having run first and created the dialog.
                progressDialog.dismiss();
            }
        });
    }
}
