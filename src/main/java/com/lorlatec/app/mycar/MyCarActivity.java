/*
 * Shows the signed-in user's car list and handles per-car results for delete, lock and automatic
 * balance payment. Every network call goes through one lazily created RequestManager whose
 * callback is this activity, so results come back through onRequestSuccess or onRequestFailure and
 * are routed by the request code set on each HttpRequest. The handlers change the shared cars list
 * by position and then notify the adapter. The list is reloaded on first open, on pull-to-refresh,
 * after returning from AddCarActivity with "isRefresh", and on a received broadcast. A successful
 * delete sends a broadcast of its own.
 */
package com.lorlatec.app.mycar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.ChongZhiActivity;
import com.lorlatec.app.mycar.adapter.MyCarAdapter;
import com.lorlatec.app.mycar.entity.MyCarEntity;
import com.lorlatec.app.mycar.entity.MyCarListEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.ViewFinder;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/***
 *
 * 车辆列表页面
 *
 */
public class MyCarActivity extends BaseActivity implements RequestCallback {

    /**
     * Public request codes for per-car actions; on status "200" their handlers read the car's list
     * position from the request bundle under "DATA_KEY" and use it as an index into cars.
     */
    public static final int REQUEST_DELETE = 0x444;
    public static final int REQUEST_LOCK = 0x666;
    public static final int REQUEST_AUTOPAY = 0x777;
    /**
     * Both list codes parse the same response; REQUEST_REFRESH also ends the pull-to-refresh
     * indicator before parsing.
     */
    private static final int REQUEST_LIST = 0x333;
    private static final int REQUEST_REFRESH = 0x555;
    @BindView(R.id.lv_refresh_view)
    public PullToRefreshListView lvRefreshView;
    @BindView(R.id.textView_no_empty_msg)
    public TextView textViewEmpty;
    private Activity activity;
    /**
     * Once created, this list is cleared and refilled in place rather than reassigned; positions
     * stored in request bundles index into it.
     */
    private ArrayList<MyCarEntity> cars;
    private MyCarAdapter carAdapter;
    private ListView carListView;
    private TextView bottomHintText;
    private RelativeLayout emptyLayout;
    /**
     * Null until the first request made while online; created with this activity as its callback
     * and also handed to MyCarAdapter.
     */
    private RequestManager taskManager;
    MyCarReceiver carReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        StatusBarUtils.apply(this);
        // Binding has to run before initViews, which uses lvRefreshView and textViewEmpty right
        // away.
        ButterKnife.bind(this);
        activity = MyCarActivity.this;
        initViews();
        initRefreshListener();
        // Only this first load passes true for isshow, which is handed to HttpRequest unchanged;
        // later reloads pass false.
        requestCarList(true, REQUEST_LIST);
        registerCarReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 546 is the request code used in onClick when AddCarActivity is started.
        if (data != null && requestCode == 546) {
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                // Clearing the adapter makes parseCarList build a new MyCarAdapter and set it on
                // the list view, instead of only notifying the old one.
                carAdapter = null;
                requestCarList(false, REQUEST_LIST);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCarReceiver();
        // taskManager stays null if no request was ever sent, for example when the page was only
        // opened offline.
        if (taskManager!=null) {
            taskManager.cancelAll();
        }

    }

    /***
     * 初始化视图
     */
    private void initViews() {
        setTitleText(R.string.my_car);
        setRightText(R.string.add, R.color.white);
        setTitleBarClickListener(MyCarActivity.this);
        initTitleBar();
        emptyLayout= findView(R.id.layout_bg);
        textViewEmpty.setText(getString(R.string.singno_no_car_hint));
        carListView = lvRefreshView.getRefreshableView();
        //车辆数量达到上限时的提醒消息
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_car_max_car_hint, null, false);
        bottomHintText = (TextView) ViewFinder.find(view, R.id.tv_buttom_hint);
        // The footer is added once here; parseCarList shows its text after a successful load and
        // onDeleteResult hides it when the last car is removed.
        carListView.addFooterView(view);
    }

    /***
     * 添加下拉刷新的监听
     */
    private void initRefreshListener() {
        lvRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils2.isConnected(activity)) {
                    // Posting defers onRefreshComplete until after the current refresh callback
                    // has returned.
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            lvRefreshView.onRefreshComplete();
                        }
                    });
                    ToastUtils.show(activity, R.string.network_is_error);
                }
                // This runs online or offline; requestCarList repeats the connectivity check and,
                // when offline, shows its own toast and the empty layout without sending anything.
                requestCarList(false, REQUEST_REFRESH);
            }
        });

    }

    /***
     * 初始化数据为空时的显示界面
     */
    private void initEmptyView() {
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.item_data_empty_buttom_hint, null);
        TextView emptyText = findView(emptyView, R.id.textView_no_empty_msg);
        emptyText.setText(R.string.singno_no_car_hint);
        //初始化隐藏
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) carListView.getParent()).addView(emptyView);
        carListView.setEmptyView(emptyView);
        bottomHintText.setVisibility(View.GONE);
    }

    /***
     * 获取车辆列表
     */
    private void requestCarList(boolean isshow, int request_code) {
        // When offline no request is made, so neither callback fires for this call.
        if (!NetworkUtils2.isConnected(activity)) {
            ToastUtils.show(activity, R.string.network_is_disabled);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {

            RequestParams params = HttpUtils.buildRequestParams(activity);
            params.put("code", "" + userSession.getCode());
            params.put("eid", "" + userSession.getEid());
            // The request code is set on the request so the callbacks can tell which action
            // finished.
            HttpRequest httpRequest = new HttpRequest(UrlData.URL_MY_CAR_LIST, params, isshow);  //网络请求封装
            httpRequest.setRequestCode(request_code);
            if (taskManager == null) {
                taskManager = new RequestManager(activity, this);
            }
            taskManager.execute(httpRequest);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest httpRequest, String errorMsg) {
        // REQUEST_REFRESH has no break, so it stops the indicator and then falls through to the
        // same error toast as REQUEST_LIST. Any other code is ignored.
        switch (httpRequest.getRequestCode()) {
            case REQUEST_REFRESH:
                lvRefreshView.onRefreshComplete();
            case REQUEST_LIST:
                ToastUtils.show(activity, R.string.network_is_error);
                break;
            case REQUEST_DELETE:
                ToastUtils.show(activity, R.string.alarm_message_del_fail_network_exception);
                break;

            case REQUEST_LOCK:
                ToastUtils.show(activity, R.string.network_is_error);
                break;
            case REQUEST_AUTOPAY:
                ToastUtils.show(activity, R.string.network_is_error);
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest httpRequest, String responseInfo) {
        switch (httpRequest.getRequestCode()) {
            case REQUEST_LIST:
                //解析车辆列表
                parseCarList(responseInfo);
                break;
            case REQUEST_DELETE:
                onDeleteResult(responseInfo, httpRequest);
                break;
            case REQUEST_REFRESH:
                lvRefreshView.onRefreshComplete();     //车辆列表下拉刷新
                //解析车辆列表
                parseCarList(responseInfo);
                break;
            case REQUEST_LOCK:
                onLockResult(httpRequest, responseInfo);//成功后显示加锁状态
                break;
            case REQUEST_AUTOPAY:
                onAutoPayResult(httpRequest, responseInfo);//成功后显示余额自动付款状态
                break;
        }
    }

    /***
     * 车辆自动付款设置
     */
    private void onAutoPayResult(HttpRequest httpRequest, String responseInfo) {
        MessageResponseEntity messageResponse = MessageResponseEntity.getInstance(responseInfo);
        // Only status "200" toggles the row; another status shows the server message, and a null
        // parse shows nothing.
        if (messageResponse != null && messageResponse.getStatus().equals("200")) {
            Bundle bundle = httpRequest.getBundle();
            if (bundle != null) {
                int position = bundle.getInt("DATA_KEY");
                MyCarEntity myCarEntity = cars.get(position);
                // Read before the toggle: with "0" the toggle turns payment on and the dialog
                // below appears; with "1" it is turned off and no dialog is shown.
                String lastAutoPay = myCarEntity.getAutopay();
                myCarEntity.exchangeAutoPayStatus();
                // Marks the changed row in the adapter before the redraw is requested.
                carAdapter.setItemChanged(true, position);
                carAdapter.notifyDataSetChanged();

                //当之前没有开启自动支付时，点击“余额自动付款”才会提示
                if(!lastAutoPay.equals("1")) {
                    //余额自动支付提示
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.title(R.string.title_tip);
                    dialog.message(R.string.avoid_close_pay_open_with_the_balance_payment_without_input_passwork);
                    dialog.buttons(R.string.i_know, R.string.balance_recharge, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the right button opens the recharge page; the left button only
                            // closes the dialog.
                            if (which == ConfirmDialog.BUTTON_RIGHT) {
                                //进入余额充值页
                                Intent intent = new Intent(activity, ChongZhiActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                    dialog.build().show();
                }

            }

        } else {
            if (messageResponse != null)
                ToastUtils.show(activity, messageResponse.getMsg());
        }
    }

    /***
     * 车辆加锁解锁后刷新界面
     */
    private void onLockResult(HttpRequest httpRequest, String responseInfo) {
        MessageResponseEntity messageResponse = MessageResponseEntity.getInstance(responseInfo);
        if (messageResponse != null && messageResponse.getStatus().equals("200")) {
            Bundle bundle = httpRequest.getBundle();
            if (bundle != null) {
                int position = bundle.getInt("DATA_KEY");
                // position comes from the bundle set on the lock request and indexes the current
                // cars list.
                MyCarEntity myCarEntity = cars.get(position);
                myCarEntity.exchangeLockStatus();
                carAdapter.setItemChanged(true, position);
                carAdapter.notifyDataSetChanged();
            }

        } else {
            if (messageResponse != null)
                ToastUtils.show(activity, messageResponse.getMsg());
        }
    }

    /***
     * 解析车辆列表的数据
     */
    private void parseCarList(String info) {
        try {
            MyCarListEntity listEntity = (MyCarListEntity) JsonUtils.parse(info, MyCarListEntity.class);
            // Status "200" replaces the list contents; the adapter is created only on the first
            // success, when taskManager already exists because a request has just completed.
            if (listEntity != null && listEntity.getStatus().equals("200")) {
                if (cars != null) {
                    cars.clear();
                } else {
                    cars = new ArrayList<MyCarEntity>();
                }
                cars.addAll(listEntity.getData());
                if (carAdapter == null) {
                    carAdapter = new MyCarAdapter(cars, activity, MyCarActivity.this, taskManager);
                    carListView.setAdapter(carAdapter);
                } else {
                    carAdapter.notifyDataSetChanged();
                }
                // After a successful load the footer hint becomes visible even if the list is
                // empty.
                bottomHintText.setVisibility(View.VISIBLE);

                // An empty list, for example data of length 0, shows the empty layout; otherwise
                // it is hidden.
                if(cars.size()==0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }else
                {
                    emptyLayout.setVisibility(View.GONE);
                }

            } else if (listEntity != null && listEntity.getStatus().equals("401") && cars != null) {
                // Status "401" empties a list that was already loaded; if nothing has loaded yet,
                // this branch is skipped and the next one shows the message.
                cars.clear();
                carAdapter.notifyDataSetChanged();
            } else if (listEntity != null) {
                // Any other non-null status shows the server message and the empty layout but
                // keeps the rows already shown.
                ToastUtils.show(activity, listEntity.getMsg());
                emptyLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any exception thrown during parsing or view updates is logged, and steps already
            // done stay in effect.
            logger.log("this is MyCarActivty parseCarList Exception " + e);
        }
    }

    /***
     * 服务删除结果
     */
    private void onDeleteResult(String info, HttpRequest httpRequest) {
        try {
            MessageResponseEntity messageResponse = MessageResponseEntity.getInstance(info);
            if (messageResponse != null && messageResponse.getStatus().equals("200")) {
                Bundle bundle = httpRequest.getBundle();
                if (bundle != null) {
                    // The bundle value is cast to Integer and unboxed to the row index.
                    int position = (Integer) bundle.get("DATA_KEY");
                    MyCarEntity entity = cars.get(position);
                    entity.getCard();
                    // Later rows shift down by one: deleting position 1 from [A, B, C] leaves C at
                    // position 1.
                    cars.remove(position);
                    carAdapter.notifyDataSetChanged();
                    //发送广播刷新车辆列表
                    sendRefreshBroadcast();


                    // When the last car is removed, the empty layout is shown and the footer hint
                    // is hidden.
                    if(carAdapter.getCount()==0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        bottomHintText.setVisibility(View.GONE);
                    }

                    ToastUtils.show(activity, R.string.success_delete);
                }
            } else {
                if (messageResponse != null)
                    ToastUtils.show(activity, messageResponse.getMsg());
            }
        } catch (Exception e) {
            logger.log("this is MyCarActivty disposeServiceDelect Exception " + e);
        }
    }

    /***
     * 发送刷新车辆列表的广播
     */
    private void sendRefreshBroadcast() {
        // This outgoing action differs from the one this activity registers for, so it does not
        // trigger a reload here.
        Intent intent = new Intent("com.obtain.mycar.back");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.textView_titleBarRight:
                Intent intent = new Intent(activity, AddCarActivity.class);
                // 546 is checked in onActivityResult to decide whether to reload.
                startActivityForResult(intent, 546);
                break;
        }
    }


    //卸载车辆列表的广播接收
    private void unregisterCarReceiver() {
        if (carReceiver != null) {
            // The receiver is only null if registration never ran.
            unregisterReceiver(carReceiver);
        }
    }

    //注册车辆列表的广播接收器
    private void registerCarReceiver() {
        carReceiver = new MyCarReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only this action triggers a reload in MyCarReceiver.
        intentFilter.addAction("com.obtain.mycar.receiver.back");
        registerReceiver(carReceiver, intentFilter);
    }

    /*
    * 我的车辆接收器
    */
    private class MyCarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast reload uses REQUEST_REFRESH, so the refresh indicator is told to
            // complete whether or not a pull was in progress.
            requestCarList(false, REQUEST_REFRESH);
        }
    }
}
