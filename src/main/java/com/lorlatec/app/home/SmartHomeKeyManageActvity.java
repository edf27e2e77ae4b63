/*
 * Lists the user's door keys in a vertical RecyclerView. requestKeyList checks the network,
 * showing the network panel and stopping when offline, then posts the user id through
 * RequestManager with this activity as the RequestCallback; handleKeyListResponse builds a fresh
 * adapter for a non-empty result or shows the no-data panel. A receiver registered in onCreate and
 * unregistered in onDestroy reloads the list whenever keyManagerAction is broadcast, as the
 * key-edit screen does after a successful save.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.adapter.SmartHomeKeyListAdapter;
import com.lorlatec.app.home.entity.SmartHomeKeyManageEntity;
import com.lorlatec.app.home.entity.SmartHomeKeyManageItemGridEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 钥匙管理
 */

public class SmartHomeKeyManageActvity extends BaseActivity implements RequestCallback {

    /**
     * Broadcast action shared with SmartHomeKeyEditActivity; the receiver's filter and its switch
     * both match on this exact string.
     */
    public final static String keyManagerAction = "action_key_manager_msg";
    @BindView(R.id.imageButton_titleBarRight)
    ImageButton imageButtonTitleBarRight;
    @BindView(R.id.smart_home_key_manager)
    RecyclerView recycle_smart_home_key_manager;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.ll_no_data_parent)
    LinearLayout ll_no_data;
    @BindView(R.id.textView_noOrderMsg)
    TextView text_no_data;

    private SmartHomeKeyListAdapter adapter;
    private SmartHomeKeyManageActvity activity;
    private KeyManageReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_key_manage);
        StatusBarUtils.apply(this);
        ButterKnife.bind(this);
        activity = this;
        initViews();
        //网络请求
        requestKeyList(false);
        // Registered after the first request is sent and kept until onDestroy.
        registerKeyReceiver();
    }

    private void initViews() {
        setTitleText(R.string.smart_door_key_manager);
        initTitleBar();
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recycle_smart_home_key_manager.setLayoutManager(manager);
    }

    /**
     * When skipNetworkCheck is true the network check is skipped, and it is passed negated as the
     * third HttpRequest argument (showDialog). Every call shown passes false.
     */
    private void requestKeyList(boolean skipNetworkCheck) {
        if (!skipNetworkCheck) {
            if (!NetworkUtils2.isNetworkAvailable(activity)) {
                // The network panel is shown and no request is made; it is hidden again by the
                // next call that finds a connection.
                llNetWorkParent.setVisibility(View.VISIBLE);
                return;
            } else {
                llNetWorkParent.setVisibility(View.GONE);
            }
        }
        // A new RequestManager is made for each request, with this activity receiving its
        // callbacks.
        RequestManager requestManager = new RequestManager(activity, this);
        RequestParams params = HttpUtils.getParams(activity);
        params.put("userid", userInfo.getUserId());
        requestManager.execute(new HttpRequest(UrlData.NEW_ALL_DOORS_LIST, params, !skipNetworkCheck));
    }

    @Override
    public void onFailure(HttpRequest request, String exceptionMessage) {

    }

    @Override
    public void onSuccess(HttpRequest request, String json) {
        try {
            // Parse errors and missing fields in the reply are printed and dropped, leaving the
            // screen as it was.
            handleKeyListResponse(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleKeyListResponse(String json) throws Exception {
        SmartHomeKeyManageEntity keyManageEntity = (SmartHomeKeyManageEntity) JsonUtils.parse(json, SmartHomeKeyManageEntity.class);
        if (keyManageEntity.getStatus().equals("200")) {
            ArrayList<SmartHomeKeyManageItemGridEntity> gridEntities = keyManageEntity.getResult();
            // An empty result removes the adapter so rows from an earlier load disappear.
            if (gridEntities.isEmpty()) {
                ll_no_data.setVisibility(View.VISIBLE);
                recycle_smart_home_key_manager.setAdapter(null);
            } else {
                ll_no_data.setVisibility(View.GONE);
                // Each successful reply gets a new adapter instead of updating the old one.
                adapter = new SmartHomeKeyListAdapter(gridEntities, activity, recycle_smart_home_key_manager);
                recycle_smart_home_key_manager.setAdapter(adapter);
            }
        } else {
            // A non-200 status shows the no-data text and hides the right title-bar button.
            ll_no_data.setVisibility(View.VISIBLE);
            text_no_data.setText(R.string.no_data);
            imageButtonTitleBarRight.setVisibility(View.GONE);
        }
    }

    private void registerKeyReceiver() {
        receiver = new KeyManageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(keyManagerAction);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the receiver is not left registered after the
        // screen closes.
        unregisterReceiver(receiver);
    }

    class KeyManageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only keyManagerAction triggers a reload, with the network check applied.
            switch (intent.getAction()) {
                case keyManagerAction:
                    requestKeyList(false);
                    break;
            }
        }
    }
}
