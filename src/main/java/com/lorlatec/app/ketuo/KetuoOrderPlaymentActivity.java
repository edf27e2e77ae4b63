/*
 * Shows a temporary parking payment screen for the park ID and card number passed in the launching
 * Intent. onCreate reads those extras, starts a fixed countdown, registers a receiver for
 * pay-result broadcasts and requests the order details. The order response fills the views, stores
 * orderVo, the formatted amount and the leave-time minutes, and limits which pay-type rows are
 * shown. Confirming maps the checked box to a pay type code and posts a pay request, which needs
 * orderVo loaded first; that response passes the returned pid to OrderPayTypeUtil. The outcome
 * arrives later as a broadcast, which shows a result dialog and, on success, opens the parking
 * record screen.
 */
package com.lorlatec.app.ketuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.ketuo.entity.KetuoOrderPayResponseEntity;
import com.lorlatec.app.ketuo.entity.KetuoOrderPlaymentResponseEntity;
import com.lorlatec.app.ketuo.entity.KetuoOrderPlaymentVoEntity;
import com.lorlatec.app.shopping.entity.OrderPayTypeUtil;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CountDown;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.TimeFormatUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 科拓临时缴费页
 */
public class KetuoOrderPlaymentActivity extends BaseActivity implements RequestCallback {
    /**
     * Created by whichever request method runs first and then reused for both requests; results
     * come back to this activity through RequestCallback.
     */
    private RequestManager requestExecutor;  // 请求的管理者
    /**
     * These codes let onRequestSuccess and onRequestError tell the two requests apart, since both
     * report through the same callback.
     */
    private static final int REQUEST_LOAD_ORDER = 0x111;  // 请求消息 订单信息
    private static final int REQUEST_PAY = 0x222;         // 请求消息 支付
    private String parkId = "";   // 停车ID
    private String cardNo = "";    // 卡号
    /**
     * Overwritten in confirmPay before each pay request; handlePayResponse picks the payment route
     * from the checked box, not from this field.
     */
    private String payType = "2";   // 支付类型 2支付宝 4微信 5银联(默认为支付宝)

    /**
     * Holds the payable divided by 100 and formatted by StringUtils.getMoneyFormat(), so a payable
     * of "1250" becomes 12.5 before formatting; it stays "0" until an order loads.
     */
    private String payAmount = "0";  // 支付金额
    /**
     * Shown in the success dialog; replaced by the order's delay time once an order loads,
     * otherwise 15.
     */
    private String delayMinutes = "15";   // 离场时限分钟数
    /**
     * Shared by the timeout dialog and the pay-result dialog and created on first use, so
     * whichever is shown last sets its title, message and button.
     */
    private ConfirmDialog dialog;
    private PayResultReceiver payResultReceiver;    // 支付结果广播接收者
    KetuoOrderPlaymentVoEntity orderVo;
    /**
     * Set when the first failed order request is re-sent, so onRequestError retries it at most
     * once per activity.
     */
    private boolean orderRetried;   // 订单信息是否已重试
    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textViewParkingName)
    TextView textViewParkingName;   // 车场名称
    @BindView(R.id.textViewEnterTime)
    TextView textViewEnterTime;     // 入场时间
    @BindView(R.id.textViewPayTime)
    TextView textViewPayTime;       // 缴费时间
    @BindView(R.id.textViewPrice)
    TextView textViewPrice;         // 支付金额
    @BindView(R.id.checkBox_useAlipayClient)
    CheckBox checkBoxUseAlipayClient;   // 支付宝选择
    @BindView(R.id.checkBox_wechatPay)
    CheckBox checkBoxWechatPay;         // 微信选择
    @BindView(R.id.checkBox_useUnionPay)
    CheckBox checkBoxUseUnionPay;       // 银联选择
    @BindView(R.id.buttonConfirm)
    Button buttonConfirm;
    @BindView(R.id.textViewDelayTime)
    TextView textViewDelayTime;         // 剩余时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketuo_order_playment);
        StatusBarUtils.setup(this);
        // Must run after setContentView, because binding looks the views up in the inflated
        // layout; initViews and all later callbacks use these fields.
        ButterKnife.bind(this);
        // 获取传参
        if (getIntent().hasExtra("parkid")) {
            // Without the extra, parkId stays the empty string and is still sent in both requests.
            parkId = getIntent().getStringExtra("parkid");
        }
        if (getIntent().hasExtra(StaticData.CARD)) {
            cardNo = getIntent().getStringExtra(StaticData.CARD);
        }
        LogUtils.log("-parkid-", parkId);
        LogUtils.log("-card-", cardNo);
        // 初始化视图
        initViews();
        // 注册接收广播接收者
        registerPayReceiver();
        // 加载订单信息
        requestOrderInfo(true, REQUEST_LOAD_ORDER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPayReceiver in onCreate, which is the only place the receiver is
        // registered.
        unregisterReceiver(payResultReceiver);  // 注销广播
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar();
        setTitleBarText(R.string.ketuo_order_playment);
        ((TextView) findViewById(R.id.textView_plate_num)).setText(cardNo);
        // The countdown runs for 300 seconds, that is five minutes, after which onFinish shows the
        // timeout dialog.
        if ("300" != null && !"300".equals("-1")) {
            startCountdown(Long.parseLong("300"));
        }
    }


    /**
     * Bound to the back button, the confirm button and the three pay-type rows; a row click checks
     * its box and clears the other two, so the rows act as a single choice.
     */
    @OnClick({R.id.imageButton_titleBarLeft, R.id.buttonConfirm, R.id.view_alipay, R.id.view_wechat, R.id.view_unionPay})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            // 确认支付
            case R.id.buttonConfirm:
                confirmPay();
                break;
            // 微信
            case R.id.view_wechat:
                checkBoxUseAlipayClient.setChecked(false);
                checkBoxWechatPay.setChecked(true);
                checkBoxUseUnionPay.setChecked(false);
                break;
            // 支付宝
            case R.id.view_alipay:
                checkBoxUseAlipayClient.setChecked(true);
                checkBoxWechatPay.setChecked(false);
                checkBoxUseUnionPay.setChecked(false);
                break;
            // 银联
            case R.id.view_unionPay:
                checkBoxUseAlipayClient.setChecked(false);
                checkBoxWechatPay.setChecked(false);
                checkBoxUseUnionPay.setChecked(true);
                break;
        }
    }

    /**
     * 确认支付
     */
    private void confirmPay() {
        // With nothing checked the user only gets a toast and no request is sent.
        if (!checkBoxUseAlipayClient.isChecked() && !checkBoxWechatPay.isChecked()
                && !checkBoxUseUnionPay.isChecked()) {
            ToastUtils.show(this, R.string.please_choose_paytype);
        } else {
            // Maps the checked box to the paytype code: 2 Alipay, 4 WeChat, 5 UnionPay; Alipay
            // wins if several are checked because it is tested first.
            if (checkBoxUseAlipayClient.isChecked()) {   // 支付宝
                payType = "2";
            } else if (checkBoxWechatPay.isChecked()) {  // 微信
                payType = "4";
            } else if (checkBoxUseUnionPay.isChecked()) {  // 银联支付
                payType = "5";
            } else {    // 默认支付宝
                payType = "2";
            }
            // 提交支付请求
            requestPay(true, REQUEST_PAY, payType);
        }
    }

    /**
     * 显示支付类型
     *
     * @param payTypeList 类型集合
     */
    private void showPayTypes(ArrayList<String> payTypeList) {
        // 支付宝
        RelativeLayout alipayLayout = (RelativeLayout) findViewById(R.id.view_alipay);
        // 微信
        RelativeLayout wechatPayLayout = (RelativeLayout) findViewById(R.id.view_wechat);
        // 银联
        RelativeLayout unionPayLayout = (RelativeLayout) findViewById(R.id.view_unionPay);
        // A null list leaves the rows as laid out; otherwise every row is hidden first and only
        // rows whose code is in the list are shown again, so a list of just "4" leaves only the
        // WeChat row.
        if (payTypeList != null) {
            alipayLayout.setVisibility(View.GONE);
            wechatPayLayout.setVisibility(View.GONE);
            unionPayLayout.setVisibility(View.GONE);
            // 类型遍历
            for (String temp : payTypeList) {
                // Each entry must be a numeric string; a non-number throws NumberFormatException,
                // which ends in the catch of parseOrderInfo, and codes other than 2, 4 and 5 are
                // ignored.
                switch (Integer.valueOf(temp)) {
                    case 2: // 支付宝
                        alipayLayout.setVisibility(View.VISIBLE);
                        break;
                    case 4: // 微信
                        wechatPayLayout.setVisibility(View.VISIBLE);
                        break;
                    case 5: // 银联支付
                        unionPayLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown(long timeStamp) {
        // CountDown takes the total and the tick interval in milliseconds, so 300 becomes 300000
        // ms with one tick per second.
        new CountDown(timeStamp * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Only the second and third colon-separated parts are shown: if formatDuration
                // returns "00:04:59", times is [00, 04, 59] and the view shows "04:59"; with only
                // two parts such as "04:59" it would show "59:".
                String time = DateUtils.formatDuration(millisUntilFinished);
                String[] times = time.split(":");
                String minutes = ":";
                String seconds = "";
                if (times.length >= 2) {
                    minutes = times[1] + ":";
                }
                if (times.length >= 3) {
                    seconds = times[2] + "";
                }
                textViewDelayTime.setText(minutes + seconds);
            }

            @Override
            public void onFinish() {
                textViewDelayTime.setText("00:00");
                // Expiry ends the screen: the timeout dialog cannot be cancelled and its only
                // button finishes the activity.
                showTimeoutDialog(getString(R.string.ketuo_order_pay_timeout));
            }

        }.start();
    }

    /**
     * 显示支付超时的对话框
     *
     * @param failureMsg 提示信息
     */
    private void showTimeoutDialog(String failureMsg) {
        // Skipped once the activity is finishing, so a countdown that ends after the user leaves
        // shows no dialog.
        if (!isFinishing()) {
            if (null == dialog) {
                dialog = new ConfirmDialog(this);
            }
            dialog.setTitle(R.string.title_tip)
                    .setCancelable(false)
                    .setMessage(failureMsg)
                    .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create().show();
        }
    }

    /**
     * 注册支付广播接收者
     */
    private void registerPayReceiver() {
        payResultReceiver = new PayResultReceiver();    // 实例化
        IntentFilter filter = new IntentFilter();       // 实例化意图过滤器
        // Only this action is received; PayResultReceiver switches on the same string, so both
        // must change together.
        filter.addAction("com.obtain.order.pay.back");
        // The receiver stays registered from onCreate until onDestroy, so results are received
        // even while another screen is in front.
        registerReceiver(payResultReceiver, filter);    // 注册广播

    }


    /**
     * 显示支付结果
     *
     * @param isSuccess 支付结果
     */
    public void showPayResult(final boolean isSuccess) {
        // 对话框为null
        if (null == dialog) {
            dialog = new ConfirmDialog(this);
        }
        // 支付结果成功
        if (isSuccess) {
            dialog.setTitleText("缴费成功");
            // Uses delayMinutes from the loaded order, e.g. a delay time of 15 reads as a request
            // to leave within 15 minutes.
            dialog.setMessage("请在" + delayMinutes + "分钟内离场哦，超出时间需要补缴费用哦！");
        }
        // 支付结果失败
        else {
            dialog.setTitleText("缴费失败");
            dialog.setMessage(getResources().getString(R.string.pay_failed) + ",请重新操作");
        }
        // ****************************对话框***************************************
        dialog.setCancelable(false);    // 设置不可取消
        // The dialog cannot be cancelled, so this button is the way out; on failure the listener
        // does nothing further and the user stays here to pay again, while on success it opens the
        // parking record list with type "1" and the card number, then closes this screen.
        dialog.setPositiveButtonText(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到停车记录界面
                if (isSuccess) {
                    Intent intent = new Intent(KetuoOrderPlaymentActivity.this, KetuoParkingRecordActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra(StaticData.CARD, cardNo);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.create().show();
    }

    /**
     * 请求订单详情
     *
     * @param isShowDialog 是否显示对话框
     * @param requestCode  请求码
     */
    private void requestOrderInfo(boolean isShowDialog, int requestCode) {
        // 请求网络状态判断
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            // Without a network the screen closes at once instead of showing an empty order.
            ToastUtils.show(this, R.string.network_is_disabled);
            finish();
        } else {
            // **********************************请求参数********************************/
            RequestParams requestParams = HttpUtils.createParams(this);    // 实例化请求参数
            // Both requests are keyed by the same parkid and card values read from the Intent.
            requestParams.put("parkid", parkId);    // 停车ID
            requestParams.put(StaticData.CARD, cardNo); // 卡号
            // ****************************************请求对象**************************************
            // 实例化请求对象
            HttpRequest httpRequest = new HttpRequest(UrlData.URL_KETUO_LINSHIJIAOFEI, requestParams, isShowDialog);
            // 设置请求码
            httpRequest.setRequestCode(requestCode);
            // 请求执行方法
            if (requestExecutor == null) {
                requestExecutor = new RequestManager(this, this);
            }
            // The response arrives later through onRequestSuccess or onRequestError carrying the
            // request code set above.
            requestExecutor.execute(httpRequest);
        }
    }

    /**
     * 提交支付请求
     *
     * @param isShowDialog 是否显示对话框
     * @param requestCode  请求码
     * @param payType      支付类型
     */
    private void requestPay(boolean isShowDialog, int requestCode, String payType) {
        // 请求网络状态判断
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            // As with the order load, a missing network closes the screen, and the chosen pay type
            // is not kept.
            finish();
        } else if (orderVo == null) {   // 订单信息尚未加载，先重新加载
            // Tapping confirm before the order has loaded only reloads the order; the user must
            // tap confirm again once it arrives.
            requestOrderInfo(true, REQUEST_LOAD_ORDER);
        } else {
            // The order's entry time must be in yyyy-MM-dd HH:mm:ss form to convert into the
            // entrytime timestamp; the logging below is wrapped in its own try so it cannot stop
            // the request.
            String timeStamp = TimeFormatUtils.toTimestamp(orderVo.getEntryTime(), "yyyy-MM-dd HH:mm:ss");
            try {
                LogUtils.log("-timeStamp-", timeStamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // **********************************请求参数********************************/
            RequestParams requestParams = HttpUtils.createParams(this);    // 实例化请求参数
            requestParams.put("parkid", parkId);    // 停车ID
            requestParams.put(StaticData.CARD, cardNo); // 卡号
            // userInfo is inherited from BaseActivity and must be set before a pay request, since
            // its getters are called here.
            requestParams.put("eid", userInfo.getEid());
            requestParams.put("code", userInfo.getCode());
            requestParams.put("entrytime", timeStamp);  // 入场时间戳
            requestParams.put("elapsedtime", orderVo.getElapsedTime()); // 停车时长
            // payable is sent as received in the order, not as the divided payAmount shown on
            // screen.
            requestParams.put("payable", orderVo.getPayable()); // 应付金额
            requestParams.put("paytype", payType);  // 支付类型
            requestParams.put("orderNo", orderVo.getOrderNo());  // 订单号
            requestParams.put("delayTime", orderVo.getDelayTime());  // 离场时限
            // ****************************************请求对象**************************************
            // 实例化请求对象
            HttpRequest httpRequest = new HttpRequest(UrlData.URL_KETUO_GETTOPAYLINSHI, requestParams, isShowDialog);
            // 设置请求码
            httpRequest.setRequestCode(requestCode);
            // 请求执行方法
            if (requestExecutor == null) {
                requestExecutor = new RequestManager(this, this);
            }
            requestExecutor.execute(httpRequest);
        }
    }

    /**
     * 请求出错
     *
     * @param request 请求对象
     * @param error   错误信息
     */
    @Override
    public void onRequestError(HttpRequest request, String error) {
        switch (request.getRequestCode()) {
            case REQUEST_LOAD_ORDER:    // 请求订单信息
                // 重新请求订单信息，只重试一次
                if (!orderRetried) {
                    orderRetried = true;
                    requestOrderInfo(true, REQUEST_LOAD_ORDER);
                }
                break;
        }
    }

    /**
     * 请求成功
     *
     * @param request 请求对象
     * @param data    数据信息
     */
    @Override
    public void onRequestSuccess(HttpRequest request, String data) {
        switch (request.getRequestCode()) {
            case REQUEST_LOAD_ORDER:    // 订单信息
                parseOrderInfo(data);
                break;
            case REQUEST_PAY:           // 提交支付请求
                handlePayResponse(data);
                break;
        }
    }

    /**
     * 解析订单信息
     *
     * @param data 数据
     */
    private void parseOrderInfo(String data) {
        try {
            KetuoOrderPlaymentResponseEntity responseEntity =
                    JsonUtils.fromJson(data, KetuoOrderPlaymentResponseEntity.class);
            // Only status "200" is accepted; any other status shows the server's msg, and any
            // exception while parsing or filling the views is caught and printed, leaving the
            // screen as it was.
            if (responseEntity != null && "200".equals(responseEntity.getStatus())) {
                // orderVo is assigned before its null check, so a 200 response without a vo clears
                // any earlier order, and requestPay will then reload instead of paying.
                orderVo = responseEntity.getVo();
                if (orderVo != null) {
                    textViewParkingName.setText(orderVo.getParkName());
                    textViewEnterTime.setText(orderVo.getEntryTime());
                    textViewPayTime.setText(orderVo.getPayTime());
                    // A non-numeric payable throws here, which leaves textViewPrice and
                    // delayMinutes unchanged.
                    payAmount = StringUtils.getMoneyFormat().format(Double.parseDouble(orderVo.getPayable()) / 100);
                    textViewPrice.setText("￥" + payAmount);
                    delayMinutes = orderVo.getDelayTime();
                }
                ArrayList<String> payTypes = responseEntity.getPaytypelist();
                // An empty or missing list keeps all rows as laid out instead of hiding all three.
                if (payTypes != null && payTypes.size() > 0) {
                    showPayTypes(payTypes);     // 显示支付类型
                }
            } else {
                ToastUtils.showMessage(this, responseEntity.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理支付结果
     *
     * @param data 数据
     */
    private void handlePayResponse(String data) {
        try {
            KetuoOrderPayResponseEntity responseEntity =
                    JsonUtils.fromJson(data, KetuoOrderPayResponseEntity.class);
            if (responseEntity != null && "200".equals(responseEntity.getStatus())) {
                // The pid from the pay response goes to whichever route runs; the route again
                // follows the checked box, so changing the selection while the request is in
                // flight changes the route but not the paytype already sent.
                String pid = responseEntity.getPid();
                OrderPayTypeUtil orderPayTypeUtil = new OrderPayTypeUtil(this);
                // A zero amount is refused before any payment call; the test compares the
                // formatted string, so it matches only if the money format renders zero as "0.00".
                if (payAmount.equals("0.00")) {     // 支付零元
                    ToastUtils.show(this, R.string.ketuo_money_error);
                } else {
                    // 支付宝支付
                    if (checkBoxUseAlipayClient.isChecked()) {
                        orderPayTypeUtil.toAlipayPay(pid, "科拓临时卡", "科拓临时卡", Double.parseDouble("0.01"));
                    }
                    // 微信支付
                    else if (checkBoxWechatPay.isChecked()) {
                        // WeChat and UnionPay receive the formatted display amount together with
                        // the pid.
                        orderPayTypeUtil.toWeChatPay(payAmount, pid, "科拓临时卡", false);
                    }
                    // 银联支付
                    else if (checkBoxUseUnionPay.isChecked()) {
                        orderPayTypeUtil.toUnionPay(payAmount, pid, "科拓临时卡");
                    }
                    // 未选定支付类型
                    else {  // 默认支付宝支付
                        orderPayTypeUtil.toAlipayPay(pid, "科拓临时卡", "科拓临时卡", Double.parseDouble("0.01"));
                    }
                }

            } else {
                ToastUtils.showMessage(this, responseEntity.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付结果广播接收者
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            // A missing success extra counts as a failed payment.
            Boolean isPaySuccess = intent.getBooleanExtra("success", false);
            // The filter admits only this action, so every intent delivered through
            // registerPayReceiver reaches showPayResult.
            switch (actionStr) {
                case "com.obtain.order.pay.back":   // 订单支付结果
                    showPayResult(isPaySuccess);
                    break;
            }
        }
    }
}
