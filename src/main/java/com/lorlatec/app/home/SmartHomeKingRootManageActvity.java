/*
 * Shows the list of people granted this access for the current user, and lets the user add one
 * more, up to ten. onCreate binds the views, sets a vertical list layout, sends the list request
 * and registers a receiver. The reply arrives in onRequestSuccess, which parses it into either the
 * adapter or the no-data layout. The count saved by each parse decides whether the add button
 * opens the add screen. Any broadcast with ACTION_KING_ROOT re-sends the same request, so another
 * screen can make the list and the count refresh.
 */
package com.lorlatec.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.adapter.SmartHomeKingRootListAdapter;
import com.lorlatec.app.home.entity.SmartHomeKingRootManageEntity;
import com.lorlatec.app.home.entity.SmartHomeKingRootManageItemEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewlayoutmanage.FullyLinearLayoutManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 超级接口管理
 */
public class SmartHomeKingRootManageActvity extends BaseActivity implements RequestCallback {

    /**
     * Broadcast action this screen listens for; any broadcast with this action makes the list
     * reload as a non-silent request.
     */
    public static final String ACTION_KING_ROOT = "king_root_action";
    @BindView(R.id.smart_home_key_manager)
    RecyclerView             recycle_smart_home_key_manager;//超级接口管理列表
    @BindView(R.id.tv_reload)
    TextView                 tvReload;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout             llNetWorkParent; //没有网络布局
    @BindView(R.id.ll_no_data_parent)
    LinearLayout ll_no_data;//没有数据的布局
    @BindView(R.id.textView_noOrderMsg)
    TextView     text_no_data;//没有数据的提示
    @BindView(R.id.smart_home_key_add_btn)
    Button smartHomeKeyAddBtn;//添加一位新授权的人
    private SmartHomeKingRootListAdapter adapter;//超级通行卡列表adapter
    private SmartHomeKingRootManageActvity activity;
    /**
     * Size of the last list parsed with status "200". It starts at 0, and failed or non-200
     * replies leave it unchanged, so the add button goes by the previous count until a good reply
     * arrives.
     */
    private int                            authorizedCount;
    private RootActionReceiver             receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_kingroot_manage);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        // Must be set before initViews and loadDoorList, which both pass this field as the
        // Context; calling them earlier would pass null.
        activity = this;
        initViews();
        loadDoorList(false);
        // Registered after the first request is sent; onDestroy unregisters it, and the two calls
        // must stay paired or Android reports a leaked receiver.
        registerKingRootReceiver();
    }

    //初始化试图
    private void initViews() {
        setTitleText(R.string.smart_king_root_manager);
        initTitleBar();

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recycle_smart_home_key_manager.setLayoutManager(linearLayoutManager);
    }


    /**
     * 请求数据
     */
    private void loadDoorList(boolean isSilent) {
        // A non-silent call with no network shows the no-network layout and returns without
        // sending anything. A silent call skips that check and passes showLoading false to
        // HttpRequest. Every call in this file passes false.
        boolean showLoading = false;
        if (!isSilent) {
            if (!NetworkUtils2.isNetworkAvailable(activity)) {
                llNetWorkParent.setVisibility(View.VISIBLE);
                return;
            } else {
                llNetWorkParent.setVisibility(View.GONE);
            }
        }

        RequestManager manager = new RequestManager(activity, this);
        RequestParams params = HttpUtils.getBaseParams(activity);
        params.put("userid", userPrefs.getUserId());
        if (!isSilent) {
            showLoading = true;
        }
        manager.sendRequest(new HttpRequest(UrlData.URL_GET_DOOR_LIST, params, showLoading));
    }

    @Override
    public void onRequestStart(HttpRequest request, String method) {
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String method) {
        // Any exception from parsing, including a null response or a null status, is printed and
        // swallowed, so the views keep whatever state they had.
        try {
            parseDoorList(method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDoorList(String method) throws Exception {
        SmartHomeKingRootManageEntity response = JsonUtils.fromJson(method, SmartHomeKingRootManageEntity.class);
        if (response.getStatus().equals("200")) {
            ArrayList<SmartHomeKingRootManageItemEntity> list = response.getResult();
            // The count is taken before the empty check, so an empty list resets it to 0 and
            // adding is allowed again.
            authorizedCount = list.size();
            if (!list.isEmpty()) {
                ll_no_data.setVisibility(View.GONE);
                adapter = new SmartHomeKingRootListAdapter(list, activity);
                recycle_smart_home_key_manager.setAdapter(adapter);
            } else {
                ll_no_data.setVisibility(View.VISIBLE);
                // Clearing the adapter removes rows left over from an earlier load.
                recycle_smart_home_key_manager.setAdapter(null);
            }
        } else {
            // A status other than "200" shows the no-data layout with its own message and leaves
            // the adapter and the count as they were.
            ll_no_data.setVisibility(View.VISIBLE);
            text_no_data.setText("暂无授权");
        }
    }


    //添加一位新授权人
    @OnClick(R.id.smart_home_key_add_btn)
    public void onClick() {
        // Checked against the last parsed count: with 9 people listed the add screen opens, with
        // 10 a toast names the limit instead.
        int limitCount = 10;
        if (authorizedCount < limitCount) {
            Intent intent = new Intent(activity, SmartHomeKingRootAddPersonActvity.class);
            startActivity(intent);
        } else {
            ToastUtils.show(activity, "授权人数不能超出" + limitCount +"个");
        }
    }

    //注册广播，收到后重新加载列表
    private void registerKingRootReceiver() {
        receiver = new RootActionReceiver();
        IntentFilter intentFilter = new IntentFilter(ACTION_KING_ROOT);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    class RootActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a handler runs on the main thread, so it can update
            // views through loadDoorList.
            loadDoorList(false);
        }
    }
}
