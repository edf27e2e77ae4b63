/*
 * Runs the payment screen for one order. It reads the order id, amount and an optional countdown
 * from the starting intent, fetches the account balance, and lets the user pay either from the
 * balance (after entering a six-character pay password) or through a third-party channel picked in
 * the radio group. Balance payments and pre-pay checks go through one shared RequestManager and
 * one reused HttpRequest, and the request type stored on that HttpRequest decides which handler
 * onRequestSuccess calls. Third-party results arrive as broadcasts caught by the inner receiver,
 * which is registered in onCreate and unregistered in onDestroy. Subclasses supply the order type,
 * the password check, online payment, extra views and the success, finish and cancel callbacks.
 */
package com.lorlatec.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.home.entity.BalanceResponseEntity;
import com.lorlatec.app.mine.ChongZhiActivity;
import com.lorlatec.app.mine.SetPayPasswordActivity;
import com.lorlatec.app.shopping.entity.OrderPayTypeUtil;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestManager;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.KeyboardUtils;
import com.lorlatec.utils.CountDown;
import com.lorlatec.widget.SecurityPasswordEditText;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.widget.dialog.PasswordDialog;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付Activity的基类
 */

public abstract class BasePayActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, RequestCallback {
    /**
     * The fields below are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.bt_pay)
    Button btPay;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_tiem_parent)
    LinearLayout llTiemParent;
    @BindView(R.id.tv_actual_money)
    TextView tvActualMoney;
    @BindView(R.id.rb_banlance_pay)
    RadioButton rbBanlancePay;
    @BindView(R.id.rg_parent)
    RadioGroup rgParent;
    @BindView(R.id.bt_to_pay)
    Button btToPay;
    @BindView(R.id.rl_to_pay)
    RelativeLayout rlToPay;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;

    //请求类型
    private final int REQUEST_PAY = 1;
    private final int REQUEST_PAY_STATUS = 2;
    /**
     * loadBalance passes the literal 3, which equals this value, so balance replies are routed to
     * handleBalanceResponse.
     */
    private final int REQUEST_BALANCE = 3;
    private final int REQUEST_PAY_CHECK = 4;

    private String orderId;//订单号
    private double payPrice;//应付金额
    private PayResultReceiver payResultReceiver; //支付结果broadcast

    private DecimalFormat moneyFormat;
    /**
     * One ConfirmDialog is shared by the cancel, expiry, set-password and failure prompts, and
     * each caller rewrites its title, message and buttons before showing it.
     */
    private ConfirmDialog dialog;
    private Activity activity;
    private boolean payOnline;//是否为在线支付
    /**
     * Set to true just before verifyPayPassword runs, and cleared when a pay reply or pay failure
     * arrives or when there is no network; confirm taps are ignored while it is true.
     */
    private boolean paying;//是否正在支付中
    private String payTypeName;//支付方式名称
    /**
     * Both are created lazily in requestData and shared by every request. Reusing the single
     * HttpRequest means each new request overwrites the url, params and type of the previous one.
     */
    private RequestManager requestManager;//请求执行者
    private HttpRequest requestTask;//请求任务

    private double balance;//账户余额
    private String userId;
    private PasswordDialog passwordDialog;
    private String payPassword;
    private Handler handler;
    private CountDown countDown;//订单倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_order_pay);
        // Binding must come before initData, because initData sets listeners and text on the bound
        // views.
        ButterKnife.bind(this);
        activity = this;
        userId = sharedPrefs.getUserId() + "";
        initData();
        loadBalance();
        // The receiver is registered here and unregistered unconditionally in onDestroy, so the
        // two calls must stay paired.
        registerPayReceiver();
        initPayViews();
    }

    /**
     * 点击返回键时弹出取消支付的弹窗
     */
    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks for confirmation first.
        showCancelDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both objects stay null until they are first used, hence the checks before cancelling.
        if (requestManager != null) {
            requestManager.cancel();
        }
        if (countDown != null) {
            countDown.cancel();
        }
        unregisterReceiver(payResultReceiver);
    }

    /**
     * 注册接收广播的接收器
     */
    private void registerPayReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter f = new IntentFilter();
        //更新余额
        f.addAction("com.update.balance");
        f.addAction("com.obtain.order.pay.back");
        registerReceiver(payResultReceiver, f);
    }

    /**
     * 初始化变量
     */
    private void initData() {
        moneyFormat = StringUtils.getMoneyFormat();
        initTitleBar();
        setTitleText(R.string.confirm_to_pay);
        //设置点击事件
        btPay.setOnClickListener(this);
        btToPay.setOnClickListener(this);
        String balanceStr = sharedPrefs.getBalance();
        // An empty stored balance becomes "0" so that parseDouble gets a number. The shown value
        // is replaced once loadBalance gets a reply.
        if (balanceStr.equals("")) {
            balanceStr = "0";
        }
        balance = Double.parseDouble(balanceStr);
        balanceStr = getString(R.string.banlance_pay, balanceStr);
        rbBanlancePay.setText(balanceStr);//设置余额字段
        rgParent.setOnCheckedChangeListener(this);//设置监听
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");
        // A missing extra gives 0, and a price of 0 limits payment to the balance in submitPay and
        // onCheckedChanged.
        payPrice = intent.getDoubleExtra("pay_price", 0);
        tvActualMoney.setText(getString(R.string.yuan) + moneyFormat.format(payPrice));
        // The value is in seconds. A missing extra gives -1, and any value of zero or less hides
        // the timer row instead of starting a countdown.
        long stime = intent.getLongExtra("stime", -1);
        if (stime > 0) {
            startCountdown(stime);
        } else {
            llTiemParent.setVisibility(View.GONE);
        }
    }

    /**
     * 开启订单倒计时
     *
     * @param stime 倒计时时间 （单位：秒）
     */
    private void startCountdown(long stime) {
        //为0的时候显示支付已经过期
        countDown = new CountDown(stime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String formatLongToTimeStr = DateUtils.formatTime(millisUntilFinished);
                // Keeps only the second and third colon-separated parts of the formatted time, so
                // "00:14:59" is shown as "14:59". With fewer parts the text degrades to ":" plus
                // whatever seconds exist.
                String[] times = formatLongToTimeStr.split(":");
                String minutes = ":";
                String seconds = "";
                if (times.length >= 2) {
                    minutes = times[1] + ":";
                }
                if (times.length >= 3) {
                    seconds = times[2] + "";
                }
                formatLongToTimeStr = minutes + seconds;
                tvTime.setText(formatLongToTimeStr);
            }

            //时间到，提示订单已经过期
            @Override
            public void onFinish() {
                tvTime.setText("00:00");
                String msg = getString(R.string.order_out_of_date);
                showOrderExpiredDialog(msg);
            }
        };
        countDown.start();
    }

    /**
     * 显示订单过期的弹窗
     *
     * @param msg 提示信息
     */
    private void showOrderExpiredDialog(String msg) {
        // No dialog is shown while the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ConfirmDialog(activity, R.style.CustomDialog);
        }
        dialog.setTitleRes(R.string.title_tip).setCancelable(false).//设置点击背景或返回键是否取消
                setMessage(msg).
                setButtonRes(R.string.i_know, new DialogInterface.OnClickListener() {
                    //弹窗的点击事件
                    @Override
                    public void onClick(DialogInterface anInterface, int which) {
                        // Expiry reports result 0 to the subclass before the screen closes.
                        onPayFinished(0);
                        finish();
                    }
                }).create().show();//必须要加上show()方法才能显示弹窗
    }

    /**
     * 显示取消付款的弹窗
     */
    private void showCancelDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog(activity, R.style.CustomDialog);
        }
        dialog.setCancelable(true);
        dialog.setTitleRes(R.string.title_tip);
        dialog.setMessageRes(R.string.sure_you_want_to_cancel_the_payment);
        //设置监听事件（按钮）
        dialog.setButtons(R.string.cancel, R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface anInterface, int which) {
                //点击第二个按钮时
                if (which == ConfirmDialog.BUTTON_RIGHT) {
                    onPayCancelled();
                    finish();
                }
            }
        });
        dialog.create().show();
    }

    /**
     * 验证是否已经设置支付密码
     */
    private void checkPayPassword() {
        String isSetPayPwd = sharedPrefs.getValue("is_set_pay_pwd");
        // Only the stored value "1" counts as having a pay password; anything else, including a
        // missing value, leads to the setup prompt.
        if (!"1".equals(isSetPayPwd)) {//没有设置支付密码
            if (dialog == null) {
                dialog = new ConfirmDialog(activity);
            }
            dialog.setTitleRes(R.string.pay_pwd_hint);
            dialog.setMessageRes(R.string.pay_pwd_message);
            //为dialog设置监听事件
            dialog.setButtons(R.string.cancel, R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (ConfirmDialog.BUTTON_RIGHT == which) {//点击设置
                        // Opens password setup while this screen stays open, so the user can
                        // return and tap pay again.
                        Intent intent = new Intent(activity, SetPayPasswordActivity.class);
                        intent.putExtra("flag", "setPayPwd");
                        startActivity(intent);
                    }
                }
            });
            dialog.create().show();
        } else {//已经设置支付密码，显示输入支付密码的dialog
            if (passwordDialog == null) {
                passwordDialog = new PasswordDialog(activity);
            }
            passwordDialog.setHint(getString(R.string.enter_the_password_for_payment));//设置提示语
            //按钮事件
            passwordDialog.setButtons(R.string.cancel, R.string.confirm, new PasswordDialog.PasswordDialogListener() {
                @Override
                public void onClick(Dialog dialog, int which, String password) {
                    // Button 2 is treated as confirm; the cancel button does nothing here.
                    if (which == 2) {
                        // A wrong length only shows a toast and leaves paying unchanged, so the
                        // user can retry.
                        if (password.length() != 6) {
                            ToastUtils.show(activity, getString(R.string.the_payment_that_you_input_password_format_is_not_corrent), Toast.LENGTH_SHORT);
                        } else {
                            // The paying flag stops a second verification from starting while one
                            // is in progress.
                            if (!paying) {
                                paying = true;
                                payPassword = password;
                                verifyPayPassword(payPassword);
                            }
                        }
                    }
                }
            });
            passwordDialog.create().show();
            // The handler is created once and reused on later prompts.
            if (handler == null) {
                handler = new Handler();
            }
            //延时弹出软键盘
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SecurityPasswordEditText edit = passwordDialog.getPasswordEditText();
                    KeyboardUtils.setSoftInputVisible(activity, edit.editText, true);
                }
            }, 500);
        }
    }

    /**
     * 请求网络获取账户余额
     */
    private void loadBalance() {
        // Sends the user id as mid and the stored login password, not as a POST (isPost false).
        RequestParams params = HttpUtils.createRequestParams(activity);
        params.put("mid", userId + "");
        params.put("password", sharedPrefs.getPassword());
        requestData(UrlData.URL_LIVEMANAGER_GET_BALANCE, params, 3, false);
    }

    /**
     * 发送请求
     *
     * @param url         接口地址
     * @param params      参数队列
     * @param requestType 请求类型
     * @param isPost      是否为POST请求
     */
    private void requestData(String url, RequestParams params, int requestType, boolean isPost) {
        if (requestManager == null) {
            requestManager = new RequestManager(activity, this);
        }
        // The first call builds the task; later calls overwrite its url, params and method in
        // place.
        if (requestTask == null) {
            requestTask = new HttpRequest(url, params, isPost);
        } else {
            requestTask.setUrl(url);
            requestTask.setParams(params);
            requestTask.setPost(isPost);
        }
        requestTask.setRequestType(requestType);
        //启动请求
        requestManager.execute(requestTask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left button behaves like the back key.
            case R.id.imageButton_titleBarLeft:
                showCancelDialog();
                break;
            case R.id.bt_pay:
                submitPay();
                break;
            case R.id.bt_to_pay://去充值
                Intent intent = new Intent(activity, ChongZhiActivity.class);
                intent.putExtra("tag", "is_from_select_pay");
                startActivity(intent);
                break;
        }
    }

    /**
     * 提交支付处理
     */
    public void submitPay() {
        // Balance is checked first, so a price of 0 can still be paid from the balance. Any other
        // method with a price of 0 only shows a toast; otherwise payOnline chooses between the
        // subclass's online flow and the SDK flow.
        if (rgParent.getCheckedRadioButtonId() == R.id.rb_banlance_pay) {//余额支付
            checkPayPassword();
        } else if (payPrice == 0) {
            ToastUtils.showRes(activity, R.string.pro_amount_of_0_can_only_use_the_balace_payment);
        } else {//三方支付
            if (payOnline) {
                startOnlinePay(getPayTypeCode());
            } else {//SDK支付
                payByThirdParty();
            }
        }
    }

    /**
     * 获取选择的支付方式
     *
     * @return 选择的支付方式标记（类型转成服务端标签）
     */
    private String getPayTypeCode() {
        String payType;
        // Maps the checked button to the code sent to startOnlinePay. If no button is selected, or
        // an unknown one is, the code falls back to the same value as the WeChat button.
        switch (rgParent.getCheckedRadioButtonId()) {
            case R.id.rb_we_chat_pay:
                payType = "4";
                break;
            case R.id.rb_alipay_pay:
                payType = "2";
                break;
            case R.id.rb_union_pay:
                payType = "5";
                break;
            default:
                payType = "4";
                break;
        }
        return payType;
    }

    /**
     * 三方支付
     */
    private void payByThirdParty() {
        int id = rgParent.getCheckedRadioButtonId();
        String orderType = getOrderType();
        // A "pid" extra is preferred over the order id when present.
        String pid = getIntent().getStringExtra("pid");
        if (StringUtils.isEmpty(pid)) {
            pid = orderId;
        }
        // payTypeName is remembered so the receiver can report it on success. If no case matches,
        // nothing starts and the old name stays.
        switch (id) {
            case R.id.rb_we_chat_pay:
                // WeChat and UnionPay take the amount as a string built by concatenation (for
                // example 12.5 becomes "12.5"); Alipay takes the double.
                new OrderPayTypeUtil(activity).toWeChatPay(payPrice + "", pid, orderType, false);
                payTypeName = getString(R.string.paytyme_wewchat);
                break;
            case R.id.rb_alipay_pay:
                new OrderPayTypeUtil(activity).toAlipayPay(pid, orderType, orderType, payPrice);
                payTypeName = getString(R.string.paytyme_alipay);
                break;
            case R.id.rb_union_pay:
                new OrderPayTypeUtil(activity).toUnionPay(payPrice + "", pid, orderType);
                payTypeName = getString(R.string.paytyme_union);
                break;
        }
    }

    @Override
    public void onRequestFailure(HttpRequest requestTask, String message) {
        // Only pay requests react to failure here; balance and check failures produce no dialog.
        switch (requestTask.getRequestType()) {
            case REQUEST_PAY:
                showPayFailDialog(getString(R.string.message), getString(R.string.pay_failed), true);
                paying = false;
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest requestTask, String response) {
        switch (requestTask.getRequestType()) {
            case REQUEST_PAY:
                handleBalancePayResult(response);
                break;
            case REQUEST_BALANCE:
                handleBalanceResponse(response);
                break;
            case REQUEST_PAY_CHECK://支付前验证的接口
                handleCheckResult(response);
                break;
        }
    }

    /**
     * 支付前验证的接口，处理状态
     *
     * @param response 请求的String内容
     */
    private void handleCheckResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject == null) return;
            String status = jsonObject.getString("status");
            // Only status "200" goes on to SDK payment; any other status does nothing. A malformed
            // reply shows the failure dialog, which closes the screen.
            if (status.equals("200")) {
                payByThirdParty();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showPayFailDialog(getString(R.string.message), getString(R.string.pay_failed), true);
        }
    }

    /**
     * 验证密码，支付
     *
     * @param payPassword 用户输入的支付密码
     */
    protected abstract void verifyPayPassword(String payPassword);

    /**
     * 处理余额支付的返回结果
     *
     * @param response 请求的String内容
     */
    private void handleBalancePayResult(String response) {
        try {
            // Cleared first so the user can confirm again after any reply, including a rejected
            // password.
            paying = false;
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject == null) return;
            String status = jsonObject.getString("status");
            // The message is taken from "info" when present, otherwise from "msg". If neither
            // exists, getString throws and the catch shows the failure dialog.
            String info = jsonObject.has("info") ? jsonObject.getString("info") : jsonObject.getString("msg");
            if (status.equals("200")) {//请求成功
                String orderId;
                String payPrice;
                String payType;
                // Server-supplied order, price and type are preferred. Otherwise the local values
                // are used: the price becomes a string such as "30.0" and the type is the
                // balance-pay label.
                if (jsonObject.has("data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    orderId = dataObject.getString("order_id");
                    payPrice = dataObject.getString("payprice");
                    payType = dataObject.getString("paytype");
                } else {
                    orderId = this.orderId;
                    payPrice = this.payPrice + "";
                    payType = getString(R.string.banlance_pay2);
                }
                // The update broadcast is sent before the subclass callback and before finishing.
                sendBroadcast(new Intent("com.estate.update"));
                onPaySuccess(orderId, payPrice, payType);
                finish();
            } else {//密码错误，或者其他失败
                // A failed status keeps the screen open and only shows the server's message.
                ToastUtils.showText(activity, info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showPayFailDialog(getString(R.string.message), getString(R.string.pay_failed), true);
        }
    }

    /**
     * 处理余额返回（刷新余额）
     *
     * @param response 请求的String内容
     */
    private void handleBalanceResponse(String response) {
        BalanceResponseEntity balanceResponseEntity = BalanceResponseEntity.getInstance(response);
        if (balanceResponseEntity != null) {
            // Balance replies count as successful on status "0", unlike the "200" checked for pay
            // replies.
            if ("0".equals(balanceResponseEntity.getStatus())) {
                balance = Double.parseDouble(balanceResponseEntity.getBalance());
                String balance = getString(R.string.banlance_pay, balanceResponseEntity.getBalance() + "");
                rbBanlancePay.setText(balance);
                // For example, a balance of 20 against a price of 25 unchecks balance pay,
                // disables the pay button and shows the top-up row.
                if (this.balance >= payPrice) {//如果余额不小于支付金额
                    rlToPay.setVisibility(View.GONE);
                } else {
                    rbBanlancePay.setChecked(false);
                    btPay.setEnabled(false);//余额不足时按钮不可用
                    rlToPay.setVisibility(View.VISIBLE);
                }
            }
            // The loading overlay is hidden whenever the reply parses, whatever its status.
            if (llLoading.getVisibility() == View.VISIBLE) {
                llLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // For example, with a price of 0, choosing Alipay disables pay and choosing balance
        // enables it again.
        if (payPrice <= 0 && id != R.id.rb_banlance_pay) {//支付金额为0的时候，非余额支付按钮不可用
            btPay.setEnabled(false);
        } else {
            btPay.setEnabled(true);
        }
    }

    /**
     * 切换是否使用在线支付
     *
     * @param b false的时候使用SDK支付，true的时候使用在线支付。在线支付请在子类实现startOnlinePay(String payType)
     */
    public void setPayOnline(boolean b) {
        // Read only in submitPay, when a non-balance method is chosen.
        payOnline = b;
    }

    /**
     * 返回是否使用在线支付
     *
     * @return true表示使用在线支付
     */
    public boolean isPayOnline() {
        return payOnline;
    }

    /**
     * 开启在线支付
     *
     * @param payType 支付方式标记
     */
    protected abstract void startOnlinePay(String payType);

    /**
     * 支付失败弹窗
     *
     * @param title           弹窗标题
     * @param msg             弹窗消息
     * @param payFailCallback 是否回调支付失败并关闭页面
     */
    private void showPayFailDialog(String title, String msg, final boolean payFailCallback) {
        // With payFailCallback true, tapping the button reports result 1 and closes the screen;
        // with false, the click itself does nothing.
        if (dialog == null) {
            dialog = new ConfirmDialog(BasePayActivity.this, R.style.CustomDialog);
        }
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface anInterface, int which) {
                if (payFailCallback) {
                    onPayFinished(1);
                    finish();
                }
            }
        });
        dialog.create().show();
    }

    /**
     * 余额支付的接口
     *
     * @param params 参数队列
     * @param url    接口地址
     */
    protected void requestPay(RequestParams params, String url) {
        // Subclasses call this from verifyPayPassword, and the reply arrives as REQUEST_PAY. If no
        // network is found right after sending, paying is cleared so the user can confirm again.
        requestData(url, params, REQUEST_PAY, true);
        if (!NetworkUtils2.isNetworkConnected(activity)) {
            paying = false;
        }
    }

    /**
     * 支付前验证的接口
     *
     * @param params 参数队列
     * @param url    接口地址
     */
    protected void requestPayCheck(RequestParams params, String url) {
        // The reply goes to handleCheckResult, which starts SDK payment on status "200".
        requestData(url, params, REQUEST_PAY_CHECK, true);
    }

    /**
     * Called last in onCreate, after the views are bound and the intent data has been read.
     */
    protected abstract void initPayViews();

    /**
     * 支付成功之后操作
     *
     * @param orderId 订单id
     * @param payPrice 支付的钱数
     * @param payType 支付方式
     */
    protected abstract void onPaySuccess(String orderId, String payPrice, String payType);

    /**
     * 支付流程结束时回调
     *
     * @param result 返回的结果，0为订单过期，1为支付失败
     */
    protected abstract void onPayFinished(int result);

    /**
     * 用户取消支付的时候调用
     */
    protected abstract void onPayCancelled();

    /**
     * 获取订单类型标识
     *
     * @return 订单类型
     */
    protected abstract String getOrderType();

    /**
     * An inner class so that it can reach the activity's order fields and dialogs.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only read for the pay-back action; results for another order type are ignored.
            String orderType = intent.getStringExtra("orderType");
            switch (action) {
                //更新余额
                case "com.update.balance":
                    loadBalance();
                    break;
                //收到支付结果返回
                case "com.obtain.order.pay.back":
                    if (orderType.equals(getOrderType())) {
                        // A missing "success" extra counts as a failure.
                        boolean haveNews = intent.getBooleanExtra("success", false);
                        if (haveNews) {
                            // Reports success with this screen's order id, price and the
                            // payTypeName saved in payByThirdParty.
                            onPaySuccess(orderId, payPrice + "", payTypeName);
                            finish();
                        } else {
                            showPayFailDialog(getString(R.string.message), getString(R.string.pay_failed), true);
                        }
                    }
                    break;
            }
        }
    }
}
