/*
 * Shows one smart-home gateway's state and its bound parts, and lets the user change the arming
 * mode, open alarm records, add parts or unbind everything. onCreate binds views, starts the alarm
 * animation, registers a broadcast receiver and calls loadDeviceInfo. loadDeviceInfo GETs the
 * device JSON and hands it to handleDeviceResponse, which fills the status text, part count, tab
 * row and list. Selecting a tab calls setDefendState, and its success triggers another load, as do
 * pull-to-refresh and the parts-added broadcast. The firstLoad flag lets the tab row be built and
 * selected from server data once, so later loads leave it alone.
 */
package com.lorlatec.app.haoen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.haoen.adapter.HaoEnListDeviceAdapter;
import com.lorlatec.app.haoen.entity.HaoEnDeviceInfo;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.lorlatec.widget.ptrputorefresh.PtrRefreshHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浩恩智能家居
 */
public class HaoEnSmartHomeActivity extends BaseActivity {

    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @BindView(R.id.textView_titleBarRight)
    TextView textView_titleRight;
    @BindView(R.id.device_status)
    TextView deviceStatus;
    @BindView(R.id.haoen_device_connection_count)
    TextView haoenDeviceConnectionCount;
    @BindView(R.id.haoen_unbind_all_device)
    TextView haoenUnbindAllDevice;
    @BindView(R.id.haoen_gateway_alarm_cancle)
    LinearLayout haoenGatewayAlarmCancle;
    @BindView(R.id.haoen_tab_select_scence)
    TabLayout haoenTabSelectScence;
    @BindView(R.id.haoen_recycleView)
    RecyclerView haoenRecycleView;
    @BindView(R.id.haoen_image_icon_one)
    TextView haoenImageIconOne;
    @BindView(R.id.btn_repair_queren)
    TextView btnAlarmList;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.ll_line_error_parent)
    LinearLayout line_error_parent;
    @BindView(R.id.haoen_image_animation)
    ImageView haoen_image_animation;
    /**
     * Alias of this activity, used as the Context inside the anonymous handlers and listeners
     * below.
     */
    private HaoEnSmartHomeActivity activity;
    @BindView(R.id.rv_right_PutoRefresh)
    MyPrtPutoRefresh rvRightPutoRefresh;
    private AnimationDrawable alarmAnimation;
    private ArrayList<String> tabTitles;
    /**
     * False only when the last loaded defend state was "3"; a null state leaves the previous
     * value. Passed to the list adapter on each load.
     */
    private boolean isNotArmedAway;
    private LoadingDialog loadingDialog;
    /**
     * Stays true until setupAlarmTabs runs. An online response whose defend state is not null,
     * "1", "2" or "3" leaves it true, so the next load tries to build the tabs again.
     */
    private boolean firstLoad = true;
    private HaoEnDeviceInfo deviceInfo;
    private AddPartsReceiver addPartsReceiver;
    /**
     * Captured in initViews before any change, so the button's own background can be restored when
     * the device comes back online after being grayed out.
     */
    private Drawable unbindDefaultBackground;
    /**
     * Broadcast action that makes AddPartsReceiver reload the device info.
     */
    public static final String ACTION_ADD_PARTS_SUCCESS = "add_parts_success";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_haoen);
        StatusBarUtils.initStatusBar(this);
        // Views must be bound after setContentView and before initViews, which uses them.
        ButterKnife.bind(this);
        activity = this;
        initViews();
        // Runs after initViews because that is where addPartsReceiver is created.
        registerAddPartsReceiver();
        // true shows the loading dialog for this first request.
        loadDeviceInfo(true);  //获取设备信息
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        haoenRecycleView.setLayoutManager(manager);
        addPartsReceiver = new AddPartsReceiver();
        unbindDefaultBackground = haoenUnbindAllDevice.getBackground();
        textViewTitleBarTitle.setText(R.string.haoen_smart_title_name);
        textView_titleRight.setText(R.string.using_help);
        haoen_image_animation.setImageResource(R.drawable.haoen_alarm_normal_animation);
        // The cast requires the drawable resource to be an animation-list; any other type throws
        // ClassCastException here.
        alarmAnimation = (AnimationDrawable) haoen_image_animation.getDrawable();
        alarmAnimation.start();
        rvRightPutoRefresh.setPtrHandler(new PtrRefreshHandler(activity) {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Pull-to-refresh reloads without the loading dialog; the pull indicator is
                // stopped when the request finishes.
                loadDeviceInfo(false);
            }
        });
    }

    /**
     * 设置安防状态 ;
     * @param defendState
     * 0 在家布防 - 2
     * 1 离家布防 -1
     * 2 取消布防 -3
     */
    private void setDefendState(int defendState) {
        // Tab index is mapped to the server code 0→2, 1→1, 2→3, the reverse of the mapping in
        // handleDeviceResponse; any other index leaves 999 in the body. The URL is the same device
        // URL used for loading and unbinding.
        String url = UrlData.SERVER_URL + "haoen/devices/" + userConfig.getHaoEnDeviceId();
        StringEntity entity = null;
        JSONObject jsonObject = new JSONObject();
        int d = 999;
        switch (defendState) {
            case 0:
                d = 2;
                break;
            case 1:
                d = 1;
                break;
            case 2:
                d = 3;
                break;
        }
        try {
            jsonObject.put("defendState", d);
            entity = new StringEntity(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.requestWithBody(true, activity, url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Only result "1" shows the success toast; a missing result key throws
                // JSONException, which is caught here.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        ToastUtils.showToastRes(activity,R.string.set_succeed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloads whatever the result, so the screen shows the server's actual state;
                // firstLoad is already false by then, so the tabs are not rebuilt.
                loadDeviceInfo(true);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToastRes(activity,R.string.set_failure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * 获取浩恩设备的详细信息
     */
    private void loadDeviceInfo(final boolean showProgress) {
        // Offline: shows the network banner and stops any pull-to-refresh without sending a
        // request.
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            llNetWorkParent.setVisibility(View.VISIBLE);
            rvRightPutoRefresh.finishRefresh();
        } else {
            llNetWorkParent.setVisibility(View.GONE);
            String url = UrlData.SERVER_URL + "haoen/devices/" + userConfig.getHaoEnDeviceId();
            RequestParams p = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            // Bearer token from userConfig authenticates the GET; this client is built for each
            // call rather than shared.
            client.addHeader("Authorization", "Bearer " + userConfig.getHaoEnToken());
            client.addHeader("charset", "utf-8");
            client.addHeader("Content-Type", "application/json");
            client.get(url, p, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The dialog is created once and reused by every later load.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(activity);
                    }
                    // Shown only when showProgress is true; pull-to-refresh passes false.
                    if (showProgress)
                        loadingDialog.show();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // The raw response body, if any, is shown as the failure toast.
                    if (content != null) {
                        ToastUtils.showToast(activity, content);
                    }
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // A null body is ignored; onFinish still dismisses the dialog and stops the
                    // refresh.
                    if (content != null) {
                        handleDeviceResponse(content);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after every request whether or not the dialog was shown, together with
                    // stopping the pull indicator.
                    loadingDialog.dismiss();
                    rvRightPutoRefresh.finishRefresh();
                }
            });
        }
    }

    private void handleDeviceResponse(String content) {
        rvRightPutoRefresh.finishRefresh();    //刷新完成
        // If parsing yields null, every UI update below is skipped.
        deviceInfo = JsonUtils.fromJson(content, HaoEnDeviceInfo.class);
        if (null != deviceInfo) {
            // Offline: error bar shown, unbind button grayed and count forced to "0"; the tabs and
            // list keep what they showed before.
            if (!deviceInfo.isOnline()) {
                line_error_parent.setVisibility(View.VISIBLE);
                haoenUnbindAllDevice.setBackgroundResource(R.drawable.background_gray);
                deviceStatus.setText(R.string.connstus_disconnect);
                haoenDeviceConnectionCount.setText("0");
            } else {
                line_error_parent.setVisibility(View.GONE);
                haoenUnbindAllDevice.setBackgroundDrawable(unbindDefaultBackground);
                deviceStatus.setText("");
                if (firstLoad) { //第一次获取数据
                    // Server code to tab index: "1"→1, "2"→0, "3"→2 and null→2. For example,
                    // defendState "2" selects tab 0, the first tab.
                    if (null != deviceInfo.getDefendState()) {
                        if (deviceInfo.getDefendState().equals("1")) {
                            setupAlarmTabs(1);
                        } else if (deviceInfo.getDefendState().equals("2")) {
                            setupAlarmTabs(0);
                        } else if (deviceInfo.getDefendState().equals("3")) {
                            setupAlarmTabs(2);
                        }
                    } else {
                        setupAlarmTabs(2);
                    }
                }
                if (null != deviceInfo.getDefendState()) {
                    if (deviceInfo.getDefendState().equals("3")) {
                        isNotArmedAway = false;
                    } else {
                        isNotArmedAway = true;
                    }
                }
                if (null != deviceInfo.getPartsList()) {
                    // The count is the size of the parts list; for example, three parts shows "3".
                    haoenDeviceConnectionCount.setText(String.valueOf(deviceInfo.getPartsList().size()));
                }
                if (deviceInfo.getPartsList() != null) {
                    // A new adapter is built on every successful online load, so the list always
                    // matches the latest response.
                    final HaoEnListDeviceAdapter listAdapter = new HaoEnListDeviceAdapter(activity, deviceInfo.getPartsList(), isNotArmedAway, deviceInfo.getDefendState(), haoenDeviceConnectionCount);
                    haoenRecycleView.setAdapter(listAdapter);  //展示已绑定设备
                    if (null != listAdapter) {
                        // The footer row holds the add-part button; the scan activity is told to
                        // scan parts through the haoen_scan_type extra.
                        View headerView = LayoutInflater.from(activity).inflate(R.layout.item_haoen_home_foot_view, null);
                        findView(headerView,R.id.relative_haoen_add_device).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {  //添加设备
                                Intent intent = new Intent(activity, HaoenScanCaptureActivity.class);
                                intent.putExtra("haoen_scan_type", "haoen_scan_parts");
                                startActivity(intent);
                            }
                        });
                        listAdapter.addFooter(headerView);
                    }
                }
            }
        }
    }

    private void setupAlarmTabs(int selectIndex) {
        tabTitles = new ArrayList<>();
        tabTitles.add("在家警戒");
        tabTitles.add("外出警戒");
        tabTitles.add("取消警戒");
        haoenTabSelectScence.setTabMode(TabLayout.MODE_FIXED);
        // Clears any earlier tabs so the three are never duplicated.
        haoenTabSelectScence.removeAllTabs();
        haoenTabSelectScence.addTab(haoenTabSelectScence.newTab().setText(tabTitles.get(0)));
        haoenTabSelectScence.addTab(haoenTabSelectScence.newTab().setText(tabTitles.get(1)));
        haoenTabSelectScence.addTab(haoenTabSelectScence.newTab().setText(tabTitles.get(2)));
        // Selection happens before the listener below is set. The initial selection from server
        // data therefore sends no setDefendState request.
        haoenTabSelectScence.getTabAt(selectIndex).select();
        // Cleared here so handleDeviceResponse never rebuilds the tabs on later loads.
        firstLoad = false;
        haoenTabSelectScence.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is passed straight through as the index that setDefendState
                // maps to a server code.
                switch (tab.getPosition()) {
                    case 0:   //在家警戒
                        setDefendState(0);
                        break;
                    case 1:   //外出警戒
                        setDefendState(1);
                        break;
                    case 2:  //取消警戒
                        setDefendState(2);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab sends nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    @OnClick({R.id.imageButton_titleBarLeft, R.id.textView_titleBarRight, R.id.btn_repair_queren, R.id.haoen_unbind_all_device, R.id.haoen_gateway_alarm_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:  //返回
                finish();
                break;
            case R.id.textView_titleBarRight:  //使用帮助
                ToastUtils.showToast(activity, "使用帮助");
                break;
            case R.id.btn_repair_queren:  //跳转到警情记录
                // Alarm records need loaded data; until a response has been parsed, the click does
                // nothing.
                if (deviceInfo == null) {
                    break;
                }
                Intent intent = new Intent(activity, HaoEnAlarmListRecordActivity.class);
                // The parts list is passed as parcelables under the AlarmRecord key.
                intent.putParcelableArrayListExtra("AlarmRecord", deviceInfo.getPartsList());
                startActivity(intent);
                break;
            case R.id.haoen_unbind_all_device:  //一键解绑
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitleRes(R.string.title_tip);
                dialog.setMessageRes(R.string.unwrap_bound);
                dialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the right-hand button starts the unbind; the other button just
                        // closes the dialog.
                        if (which == ConfirmDialog.BUTTON_RIGHT) {
                            unbindAllDevices();
                        }
                    }
                });
                dialog.create().show();
                break;
            case R.id.haoen_gateway_alarm_cancle:  //消音
                ToastUtils.showToast(activity, "消音");
                break;
        }
    }

    private void unbindAllDevices() {
        // Same device URL as loading, sent through HttpUtils.requestWithoutBody.
        String url = UrlData.SERVER_URL + "haoen/devices/" + userConfig.getHaoEnDeviceId();
        HttpUtils.requestWithoutBody(true, activity, url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("result");
                    // Only result "1" counts as success. Any other value, a JSON error or a
                    // network failure shows the delete-failed toast.
                    if (result.equals("1")) {
                        showMessageAndExit(getString(R.string.delete_success));
                    } else {
                        ToastUtils.showToastRes(activity, R.string.delete_failed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToastRes(activity, R.string.delete_failed);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToastRes(activity, R.string.delete_failed);
            }
        });
    }


    //一键解绑，弹出提示后退回到设备页面
    private void showMessageAndExit(String message) {
        // The activity closes only when the user taps the single button, so the message stays
        // visible until acknowledged.
        ConfirmDialog dialog1 = new ConfirmDialog(this);
        dialog1.setTitleRes(R.string.title_tip);
        dialog1.setMessage(message);
        dialog1.setOneButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog1.create().show();
    }

    private void registerAddPartsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ADD_PARTS_SUCCESS);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(addPartsReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(addPartsReceiver);
    }

    class AddPartsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloads with the loading dialog so newly added parts appear in the list.
            if (action.equals(ACTION_ADD_PARTS_SUCCESS)) {
                loadDeviceInfo(true);
            }
        }
    }
}
