/*
 * Shows the car park summary (stall counts, charge description) and the user's cars in a
 * pull-to-refresh list. One POST to URL_MAIN_CAR supplies all of this. Its asynchronous handler
 * fills the views on status "200", otherwise clears the list and shows the add-car button, and in
 * every case ends the refresh and dismisses the loading dialog in onFinish. A row click opens a
 * renewal or payment screen depending on the car's type. The request is repeated on
 * pull-to-refresh and whenever the "com.obtain.mycar.back" broadcast arrives, which MyCarActivity
 * sends after deleting a car.
 */
package com.lorlatec.app.mycar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mycar.adapter.ParkingAdapter;
import com.lorlatec.app.mycar.entity.MyCarMainEntity;
import com.lorlatec.app.mycar.entity.MyCarMainListEntity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能停车页面逻辑类
 *
 */
public class ParkingActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView refreshList; // 下拉刷新控件
    private TextView titleText; // Title容器
    private ListView listView; // 列表对象
    private ParkingAdapter adapter; // 适配器
    /**
     * The same list object is cleared and refilled on each response and is the one given to
     * ParkingAdapter.
     */
    private List<MyCarMainListEntity> parkingItems; // 数据源
    private Activity activity; // Activity对象
    private ImageView addCartImage; // 添加卡图片按钮
    private TextView rightTitleText; // Title右侧的额外文本
    private LoadingDialog loadingDialog; // 加载框
    @BindView(R.id.textView_stalls_num)
    TextView textViewStallsNum;
    @BindView(R.id.textView_stalls_sum_num)
    TextView textViewStallsSumNum;
    @BindView(R.id.textView_pay_time)
    TextView textViewPayTime;
    @BindView(R.id.linearLayout_main_top)
    RelativeLayout linearLayoutMainTop;
    @BindView(R.id.textView_standard_pay)
    TextView textViewStandardPay;
    /**
     * Registered in initListeners and unregistered in onDestroy if it was created.
     */
    ParkingReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking);
        StatusBarUtils.apply(this);
        ButterKnife.bind(this);
        activity = this;
        // The dialog must exist before initData starts the request, because the request's onFinish
        // dismisses it.
        loadingDialog = new LoadingDialog(this);
        // initViews has to come first: the request callbacks and initListeners use refreshList,
        // listView and addCartImage.
        initViews();
        initData();
        initListeners();
        // The dialog is shown after the asynchronous request is sent; onFinish dismisses it.
        loadingDialog.show();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        parkingItems = new ArrayList<>();
        requestParkingInfo();
    }

    /**
     * 请求智能停车页面的消息
     */
    private void requestParkingInfo() {
        // The request carries the user's eid and code on top of the common parameters.
        RequestParams params = HttpUtils.buildParams(this);
        params.put("eid", userSession.getEidString());
        params.put("code", userSession.getCode());
        HttpUtils.post(this, UrlData.URL_MAIN_CAR, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                // onFinish runs after either success or failure, so the refresh indicator and
                // dialog are reset on both paths.
                super.onFinish();
                if (refreshList.isRefreshing())
                    refreshList.onRefreshComplete();
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // Failure adds no handling of its own; the list keeps its current contents and
                // onFinish resets the UI.
                super.onFailure(arg0, arg1);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    MyCarMainEntity parking = (MyCarMainEntity) JsonUtils.parse(content, MyCarMainEntity.class);
                    // A non-"200" status shows the add-car button, the server message and an empty
                    // list. A null parse shows no message but still empties the list.
                    if (parking != null && "200".equals(parking.getStatus())) {
                        bindParkingInfo(parking);
                        // Repeats the empty check already made in bindParkingInfo, using the same
                        // data list.
                        if (parking.getData().size() == 0) {
                            addCartImage.setVisibility(View.VISIBLE);
                        } else {
                            addCartImage.setVisibility(View.GONE);
                        }
                    } else {
                        addCartImage.setVisibility(View.VISIBLE);
                        if (parking != null)
                            ToastUtils.show(activity, parking.getMsg());
                        //清空数据
                        parkingItems.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {
                    // Exceptions, including those thrown inside bindParkingInfo, are only logged;
                    // views already updated keep their new values.
                    LogUtils.log("智能停车", "返回异常" + ex.getMessage());
                }
            }
        });
    }

    private void bindParkingInfo(MyCarMainEntity parkingEntity) throws Exception {
        // The stall counts come from parkinfo; bindParkingInfo declares Exception, so failures
        // propagate to onSuccess.
        textViewStallsNum.setText(parkingEntity.getParkinfo().getParkspaceNumber());
        textViewStallsSumNum.setText(parkingEntity.getParkinfo().getParkspace());
        showChargeIntro(parkingEntity);
        //设置列表数据
        ArrayList<MyCarMainListEntity> parkingList = parkingEntity.getData();
        // The list is cleared and refilled in place rather than reassigned.
        parkingItems.clear();
        parkingItems.addAll(parkingList);
        //提示没车，添加车辆
        if (parkingItems.size() == 0) {
            addCartImage.setVisibility(View.VISIBLE);
        } else {
            addCartImage.setVisibility(View.GONE);
        }
        //设置适配器
        if (adapter == null) {
            adapter = new ParkingAdapter(this, parkingItems) {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    try {
                        // Each row's view tag holds its MyCarMainListEntity.
                        MyCarMainListEntity carEntity = (MyCarMainListEntity) v.getTag();
                        // Type "0" opens MonthCardRenewActivity with card, type, cardtype and
                        // expir; type "1" opens StopCarOrderPlaymentActivity with card and type;
                        // any other type does nothing.
                        if ("0".equals(carEntity.getType())) {
                            intent = new Intent(ParkingActivity.this, MonthCardRenewActivity.class);
                            intent.putExtra(StaticData.CARD, carEntity.getCard());
                            intent.putExtra("type", carEntity.getType());
                            intent.putExtra("cardtype", carEntity.getCardtype());
                            intent.putExtra("expir", carEntity.getExpir());
                            ParkingActivity.this.startActivity(intent);
                        } else if ("1".equals(carEntity.getType())) {
                            intent = new Intent(ParkingActivity.this, StopCarOrderPlaymentActivity.class);
                            intent.putExtra(StaticData.CARD, carEntity.getCard());
                            intent.putExtra("type", carEntity.getType());
                            ParkingActivity.this.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 显示停车厂收取费用时间介绍
     */
    private void showChargeIntro(MyCarMainEntity parkingEntity) throws Exception {
        // The charge description text is always set, even when empty.
        textViewPayTime.setText(parkingEntity.getParkinfo().getCharge_intro());

        // A non-empty description shows the standard-pay label; "" hides it.
        if (parkingEntity.getParkinfo().getCharge_intro().length() > 0) {
            textViewStandardPay.setVisibility(View.VISIBLE);
        } else {
            textViewStandardPay.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化监听
     */
    private void initListeners() {
        addCartImage.setOnClickListener(this);
        // 添加下拉刷新监听器
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils2.isConnected(activity)) {
                    ToastUtils.show(activity, R.string.network_is_disabled);
                    // Posting defers onRefreshComplete until the current refresh callback has
                    // returned; no request is sent while offline.
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshList.isRefreshing())
                                refreshList.onRefreshComplete();
                        }
                    });
                } else {
                    requestParkingInfo();
                }
            }
        });
        // The receiver is registered here so it stays active until onDestroy.
        registerBackReceiver();
    }

    /**
     * 初始化视图
     */
    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        refreshList = findView(R.id.refreshListView_addCart);
        listView = refreshList.getRefreshableView();
        titleText = findView(R.id.textView_titleBarTitle);
        rightTitleText = findView(R.id.textView_titleBarRight);
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setText(getString(R.string.my_cart));
        rightTitleText.setOnClickListener(this);
        // The title is the stored parking name followed by "停车场".
        titleText.setText(userSession.getParkingName() + "停车场");
        addCartImage = findView(R.id.imageView_add_cart);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver!=null)
            unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.textView_titleBarRight:
                intent = new Intent(ParkingActivity.this, MyCarActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView_add_cart:
                intent = new Intent(this, AddCarActivity.class);
                // The extra "parking_to_add" set to "1" is passed to AddCarActivity.
                intent.putExtra("parking_to_add", "1");
                startActivity(intent);
                break;
        }
    }

    //注册带回车辆列表的广播接受器
    private void registerBackReceiver() {
        receiver = new ParkingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // MyCarActivity broadcasts this action after a successful delete.
        intentFilter.addAction("com.obtain.mycar.back");
        registerReceiver(receiver, intentFilter);
    }

    private class ParkingReceiver extends  BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast triggers a full reload, which replaces the list contents on status
            // "200".
            requestParkingInfo();
        }
    }

}
