/*
 * Lets the user renew a monthly parking card for one plate. On creation it reads the plate and
 * card details from the launching intent, asks the server for renewal options, fills the month
 * grid and the balance, and shows only the payment channels the server lists. The chosen month
 * (selectedMoney, selectedId) and the chosen channel (payType) are shared state that onClick and
 * submitOrder read. Balance payment checks the balance and, unless the server enables autopay,
 * collects a six-character pay password before submitting; other channels submit at once and hand
 * the returned order to OrderPayTypeUtil. Third-party results come back through a receiver
 * registered in loadData and released in onDestroy.
 */
package com.lorlatec.app.mycar;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.ChongZhiActivity;
import com.lorlatec.app.mine.SetPayPasswordActivity;
import com.lorlatec.app.mycar.adapter.MonthCardAdapter;
import com.lorlatec.app.mycar.entity.MonthDataEntity;
import com.lorlatec.app.mycar.entity.MonthRenewEntity;
import com.lorlatec.app.mycar.entity.MyCarSubmitOrderEntity;
import com.lorlatec.app.shopping.entity.OrderPayTypeUtil;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.PasswordEncoder;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.KeyboardUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.widget.MyGridView;
import com.lorlatec.widget.SecurityPasswordEditText;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.widget.dialog.PasswordDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 月卡续费页面
 */

public class MonthCardRenewActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Bound by ButterKnife; bindListeners attaches the click listener through a separate findView
     * lookup of the same id.
     */
    @BindView(R.id.button_confirm)
    Button buttonConfirm;                    // 确认支付
    private MonthCardAdapter monthAdapter;

    private MyGridView gridMonths;
    private ConfirmDialog messageDialog;
    private DecimalFormat decimalFormat;

    /**
     * Channel code sent as paytype and switched on in handleOrderResult: 2 Alipay, 4 WeChat, 5
     * UnionPay, 6 balance, as set in onCheckedChanged; stays 0 until a box changes state.
     */
    private int payType = 0;
    /**
     * Id of the chosen month option, sent to the server as renewaltime; it defaults to the first
     * option's id on the first successful load.
     */
    private String selectedId = "";
    private String selectedMoney;                    // 选中的月数价格

    @BindView(R.id.textView_plate_num)
    TextView textViewPlateNum;
    @BindView(R.id.textView_actualPrice)
    TextView textViewActualPrice;
    @BindView(R.id.textView_actualBalance)
    TextView textViewActualBalance;
    @BindView(R.id.textView_pay_money)
    TextView textViewPayMoney;

    @BindView(R.id.checkBox_useBalance)
    CheckBox checkBoxUseBalance;
    @BindView(R.id.checkBox_wechatPay)
    CheckBox checkBoxWechatPay;
    @BindView(R.id.checkBox_useAlipayClient)
    CheckBox checkBoxUseAlipayClient;
    @BindView(R.id.checkBox_useUnionPay)
    CheckBox checkBoxUseUnionPay;
    @BindView(R.id.checkBox_cashPay)
    CheckBox checkBoxCashPay;

    @BindView(R.id.view_balance)
    View viewBalance;           // 余额支付
    @BindView(R.id.view_alipay)
    View viewAlipay;            // 支付宝支付

    private Activity activity;
    private List<MonthDataEntity> monthDataList;
    private String cardNumber = "";             // 车牌号
    private String orderNumber;                 // 订单号
    private String type = "";
    private String cardType = "";
    private String expiry = "";
    /**
     * Kept as the raw server string and parsed as a double only when the balance path of onClick
     * compares it with the price; null until the first response.
     */
    private String balance;                     // 账户余额

    private Handler handler;
    private TextView textViewTitleBarTitle;
    private PasswordDialog payPasswordDialog;
    PayResultReceiver payResultReceiver;            // 支付结果回调广播接收者
    /**
     * Stays empty when autopay skips the password dialog, yet it is still encoded and sent as
     * paypwd.
     */
    private String payPassword = "";            // 支付密码
    private LoadingDialog loadingDialog;
    /**
     * Set from the response's autopay field, where only the value 1 turns it on.
     */
    private boolean autoPay = false;              // 是否自动扣款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_card_renew);
        com.lorlatec.utils.statusbarutils.StatusBarUtils.setStatusBar(this);
        // Binding must follow setContentView, because the generated binding looks the views up in
        // the window content.
        ButterKnife.bind(this);
        activity = this;
        decimalFormat = StringUtils.getDecimalFormat(false);

        // Each extra is optional; a missing one leaves the empty-string default, which is still
        // sent to the server as is.
        if (getIntent().hasExtra(StaticData.CARD)) {
            cardNumber = getIntent().getStringExtra(StaticData.CARD);
        }

        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        if (getIntent().hasExtra("cardtype")) {
            cardType = getIntent().getStringExtra("cardtype");
        }

        if (getIntent().hasExtra("expir")) {
            expiry = getIntent().getStringExtra("expir");
        }

        // initViews needs the bound views and cardNumber. loadData starts the asynchronous fetch,
        // and that fetch's onFinish dismisses the loading dialog created just below.
        initViews();
        loadData();
        bindListeners();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * 重置支付方式
     */
    private void resetPayTypeChecks() {
        // Each setChecked that changes a state fires onCheckedChanged again.
        checkBoxUseBalance.setChecked(false);
        checkBoxWechatPay.setChecked(false);
        checkBoxUseAlipayClient.setChecked(false);
        checkBoxUseUnionPay.setChecked(false);
    }

    /**
     * 显示支持的支付方式
     */
    private void showPayTypes(ArrayList<String> payTypes) {
        View viewTitleAlipay = findView(R.id.view_alipay);
        View viewTitleWechat = findView(R.id.view_wechat);
        View viewTitleUnionPay = findView(R.id.view_unionPay);
        View viewTitleCashPay = findView(R.id.view_cashPay);

        // A null list leaves every row at its layout visibility. Otherwise all rows are hidden
        // first and only listed codes are shown again, so a code outside 2, 4, 5 and 6 shows
        // nothing, and the cash row stays hidden.
        if (payTypes != null) {
            viewBalance.setVisibility(View.GONE);
            viewTitleAlipay.setVisibility(View.GONE);
            viewTitleWechat.setVisibility(View.GONE);
            viewTitleUnionPay.setVisibility(View.GONE);
            viewTitleCashPay.setVisibility(View.GONE);

            for (String type : payTypes) {
                // Entries are numeric strings; for example, "4" becomes 4 and reveals the WeChat
                // row.
                switch (Integer.valueOf(type)) {
                    case 2:     // 支付宝
                        viewTitleAlipay.setVisibility(View.VISIBLE);
                        break;
                    case 4:     // 微信
                        viewTitleWechat.setVisibility(View.VISIBLE);
                        break;
                    case 5:     // 银联
                        viewTitleUnionPay.setVisibility(View.VISIBLE);
                        break;
                    case 6:     // 余额
                        viewBalance.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Starts empty and is replaced by the server's list in handleRenewData.
        monthDataList = new ArrayList<>();
        fetchRenewMoney();

        // Third-party results arrive only as broadcasts, so the receiver must exist before any
        // order is submitted; onDestroy unregisters it.
        registerPayReceiver();
    }

    /**
     * 续期月数，金额
     */
    private void fetchRenewMoney() {
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("eid", preferences.getEid());
        params.put("code", preferences.getCode());
        params.put(StaticData.CARD, cardNumber);
        params.put("mid", String.valueOf(preferences.getMid()));
        params.put("cardtype", cardType);
        HttpUtils.sendRequest(this, UrlData.URL_MONTH_RENEW_MONEY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Runs after both success and failure, so the loading dialog shown in onCreate
                // closes either way.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);

                try {
                    MonthRenewEntity monthRenewEntity = JsonUtils.fromJson(responseString, MonthRenewEntity.class);
                    // Status is compared as the string "200"; any other status shows the server's
                    // msg, and a null parse result shows a generic message.
                    if (monthRenewEntity != null && "200".equals(monthRenewEntity.getStatus())) {
                        handleRenewData(monthRenewEntity);
                    } else {
                        ToastUtils.show(activity, monthRenewEntity != null ? monthRenewEntity.getMsg() : "请求数据异常");
                    }
                } catch (Exception e) {
                    LogUtils.log("智能停车", "请求数据异常" + e.getMessage());
                    ToastUtils.show(activity, "请求数据异常");
                }
            }
        });
    }

    /**
     * 处理续期数据
     */
    private void handleRenewData(MonthRenewEntity monthRenewEntity) throws Exception {
        try {
            monthDataList = monthRenewEntity.getData();

            // 控制是否自动扣款
            if (monthRenewEntity.getAutopay() == 1) {
                autoPay = true;
            } else {
                autoPay = false;
            }

            // The adapter is built only on the first load, and later loads only refresh it.
            if (monthAdapter == null) {

                // Defaults the selection to the first option when nothing has been picked. An
                // empty list leaves selectedMoney null, and the balance path of onClick then
                // refuses to pay.
                if (selectedMoney == null) {
                    if (monthDataList.size() > 0) {
                        selectedMoney = monthDataList.get(0).getMoney();
                        selectedId = monthDataList.get(0).getId();
                    }
                }

                monthAdapter = new MonthCardAdapter(this, gridMonths, monthDataList) {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        super.onItemClick(parent, view, position, id);

                        // A tap replaces both selection fields and both price labels. For example,
                        // money "30" is shown as the payable label, then the currency string, then
                        // decimalFormat's rendering of 30.0.
                        selectedMoney = monthDataList.get(position).getMoney();
                        selectedId = monthDataList.get(position).getId();
                        if (selectedMoney != null) {
                            textViewActualPrice.setText(getString(R.string.singno_amount_payable) + getString(R.string.yuan) + decimalFormat.format(Double.parseDouble(selectedMoney)));
                            textViewPayMoney.setText(getString(R.string.yuan) + decimalFormat.format(Double.parseDouble(selectedMoney)));
                        }
                    }
                };
                gridMonths.setAdapter(monthAdapter);

            } else {
                monthAdapter.notifyDataSetChanged();
            }

            // The balance label shows the server string unformatted, unlike the prices.
            balance = monthRenewEntity.getBalance();
            textViewActualBalance.setText(getString(R.string.yuan) + monthRenewEntity.getBalance());
            // Price labels are reset to the first option's price on every load, whatever the
            // current selection is.
            if (monthDataList.size() > 0 && monthDataList.get(0).getMoney() != null) {
                textViewActualPrice.setText(getString(R.string.singno_amount_payable) + getString(R.string.yuan) + decimalFormat.format(Double.parseDouble(monthDataList.get(0).getMoney())));
                textViewPayMoney.setText(getString(R.string.yuan) + decimalFormat.format(Double.parseDouble(monthDataList.get(0).getMoney())));
            }
            showPayTypes(monthRenewEntity.getPaytype());
        } catch (Exception e) {
        }
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        // Only the confirm button and the title-bar back button go through onClick.
        findView(R.id.button_confirm).setOnClickListener(this);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        checkBoxUseBalance.setOnCheckedChangeListener(this);
        checkBoxWechatPay.setOnCheckedChangeListener(this);
        checkBoxUseAlipayClient.setOnCheckedChangeListener(this);
        checkBoxUseUnionPay.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        textViewTitleBarTitle = findView(R.id.textView_titleBarTitle);
        gridMonths = findView(R.id.gridView_months);
        textViewTitleBarTitle.setText(R.string.month_card_pay);
        textViewPlateNum.setText(cardNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.button_confirm:
                // Nothing is submitted until one of the four channel boxes is checked.
                if (checkBoxUseBalance.isChecked() || checkBoxWechatPay.isChecked() || checkBoxUseAlipayClient.isChecked() || checkBoxUseUnionPay.isChecked()) {
                    if (checkBoxUseBalance.isChecked()) {
                        try {
                            if (selectedMoney != null) {
                                // For example, a balance of "50.00" against a price of "30"
                                // proceeds, while "20" against "30" opens the top-up dialog. A
                                // null balance also opens that dialog.
                                if (balance != null && Double.parseDouble(balance) >= Double.parseDouble(selectedMoney)) {

                                    // With autopay, the order goes out with an empty payPassword.
                                    // Otherwise the password dialog submits once a six-character
                                    // entry is confirmed.
                                    if (autoPay) {      // 自动扣款
                                        submitOrder();
                                    } else {            // 不自动扣款
                                        showPayPasswordDialog();
                                    }
                                } else {
                                    showBalanceDialog();
                                }
                            } else {
                                ToastUtils.show(MonthCardRenewActivity.this, "返回价格有问题");
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // Non-balance channels submit straight away, and handleOrderResult then
                        // starts the external payment.
                        submitOrder();
                    }

                } else {
                    ToastUtils.show(MonthCardRenewActivity.this, getString(R.string.please_choose_paytype));
                }

                break;
            default:
                break;
        }
    }

    /**
     * 显示余额不足对话框
     */
    public void showBalanceDialog() {
        // This dialog is shared with the set-password prompt in showPayPasswordDialog, so each
        // call resets its title, message and buttons.
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog(this);
        }
        messageDialog.setTitleVisible(false);
        messageDialog.setMessage("您的余额不足");
        messageDialog.setMessageGravity(Gravity.CENTER);
        messageDialog.setCancelable(false);
        // Only the right button acts: it opens ChongZhiActivity and finishes this screen. The left
        // button triggers nothing here.
        messageDialog.setButtons("更改支付方式", "充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case ConfirmDialog.BUTTON_RIGHT:
                        Intent intent = new Intent(activity, ChongZhiActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        messageDialog.create().show();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("eid", preferences.getEid());
        params.put("code", preferences.getCode());
        params.put(StaticData.CARD, cardNumber);
        params.put("mid", String.valueOf(preferences.getMid()));
        // money and renewaltime come from the current month selection, and paytype from the last
        // checked channel.
        params.put("money", selectedMoney);
        params.put("type", type);
        params.put("paytype", String.valueOf(payType));
        params.put("cardtype", cardType);
        params.put("expir", expiry);
        params.put("renewaltime", selectedId);
        params.put("paypwd", PasswordEncoder.encode(payPassword));
        HttpUtils.sendRequest(MonthCardRenewActivity.this, UrlData.URL_SUBMIT_ORDER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                try {
                    MyCarSubmitOrderEntity myCarSubmitOrderEntity = JsonUtils.fromJson(responseString, MyCarSubmitOrderEntity.class);
                    // Any status other than "200" shows the server's msg.
                    if (myCarSubmitOrderEntity != null && "200".equals(myCarSubmitOrderEntity.getStatus())) {
                        handleOrderResult(myCarSubmitOrderEntity);
                    } else {
                        ToastUtils.show(activity, myCarSubmitOrderEntity.getMsg());
                    }
                } catch (Exception e) {
                    LogUtils.log("智能停车", "请求数据异常" + e.getMessage());
                }
            }
        });
    }

    /**
     * 处理订单返回数据
     */
    private void handleOrderResult(MyCarSubmitOrderEntity myCarSubmitOrderEntity) throws Exception {
        if (myCarSubmitOrderEntity != null) {
            // The order number is kept so that the success dialog can pass it to
            // RenewPaySuccessActivity. The external channels charge the server's returned money,
            // not selectedMoney.
            orderNumber = myCarSubmitOrderEntity.getData().getNumber();
            String money = myCarSubmitOrderEntity.getData().getMoney();
            OrderPayTypeUtil orderPayTypeUtil = new OrderPayTypeUtil(this);
            // Balance (6) and any unlisted code are treated as paid at once. Alipay, WeChat and
            // UnionPay report back later through the com.obtain.order.pay.back broadcast.
            switch (payType) {
                case 2:     // 支付宝
                    orderPayTypeUtil.toAlipayPay(orderNumber, "智能停车", "智能停车", Double.valueOf(money));
                    break;
                case 4:     // 微信
                    orderPayTypeUtil.toWeChatPay(money, orderNumber, "智能停车", false);
                    break;
                case 5:     // 银联
                    orderPayTypeUtil.toUnionPay(money, orderNumber, "智能停车");
                    break;
                case 6:     // 余额
                    showPaySuccessDialog();
                    break;
                default:
                    showPaySuccessDialog();
                    break;
            }
        }
    }

    /**
     * 显示前往查看的对话框
     */
    public void showGoCheckDialog(int title, int message) {
        // The right button reopens FrameActivity on the shopping tab with CLEAR_TOP. Either button
        // then finishes this screen.
        ConfirmDialog goCheckDialog = new ConfirmDialog(this);
        goCheckDialog.setTitle(getString(title));
        goCheckDialog.setMessage(getString(message));
        goCheckDialog.setButtons(R.string.goto_check, R.string.continue_shopping, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == ConfirmDialog.BUTTON_RIGHT) {
                    Intent intent = new Intent(activity, FrameActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("tag", "tabShopping");
                    startActivity(intent);
                }
                finish();
            }
        });
        goCheckDialog.create().show();
    }

    /**
     * 支付成功Dialog
     */
    public void showPaySuccessDialog() {
        // Other screens listening for com.obtain.mycar.back are notified before the dialog
        // appears.
        sendMyCarBackBroadcast();

        ConfirmDialog successDialog = new ConfirmDialog(this);
        // The dialog cannot be cancelled, so the user must press OK. OK opens
        // RenewPaySuccessActivity with the plate and the order number, then finishes this screen.
        successDialog.setCancelable(false);
        successDialog.setTitle("支付成功");
        successDialog.setMessage("您可以在我的订单中查看订单信息");
        successDialog.setButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, RenewPaySuccessActivity.class);
                        intent.putExtra(StaticData.CARD, cardNumber);
                        intent.putExtra("my_car_pid", orderNumber);
                        startActivity(intent);
                        finish();
                    }
                });
        successDialog.create().show();
    }

    /**
     * 支付失败Dialog
     */
    public void showPayFailDialog() {
        // The button does nothing further, so the user stays on this screen with the selection and
        // channel intact and can confirm again.
        ConfirmDialog successDialog = new ConfirmDialog(this);
        successDialog.setTitle("支付失败");
        successDialog.setMessage("请重新操作");
        successDialog.setButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        successDialog.create().show();
    }

    /**
     * 显示输入支付密码对话框
     */
    private void showPayPasswordDialog() {
        // Only the stored value "1" counts as a password already set. Any other value leads to the
        // prompt to open SetPayPasswordActivity instead.
        String isSetPayPassword = preferences.getString("is_set_pay_pwd");
        if (!("1").equals(isSetPayPassword)) {
            if (messageDialog == null) {
                messageDialog = new ConfirmDialog(activity);
            }

            messageDialog.setTitle(R.string.pay_pwd_hint);
            messageDialog.setMessage(R.string.pay_pwd_message);
            messageDialog.setButtons(R.string.cancel, R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (ConfirmDialog.BUTTON_RIGHT == which) {
                        Intent intent = new Intent(activity, SetPayPasswordActivity.class);
                        intent.putExtra("flag", "setPayPwd");
                        startActivity(intent);
                    }
                }
            });

            messageDialog.create().show();
        } else {
            if (payPasswordDialog == null) {
                payPasswordDialog = new PasswordDialog(activity);
            }

            payPasswordDialog.setTitle("请输入支付密码");
            payPasswordDialog.setButtons(R.string.cancel, R.string.confirm, new PasswordDialog.PasswordDialogListener() {
                @Override
                public void onClick(Dialog dialog, int item, String text) {
                    // Only item 2 acts. An entry that is not exactly six characters is rejected
                    // with a toast, and any six-character entry is stored and submitted.
                    if (item == 2) {
                        if (text.length() != 6) {
                            ToastUtils.showWithDuration(activity, "您输入的支付密码格式不正确", 0);
                        } else {
                            payPassword = text;
                            submitOrder();
                        }
                    }
                }
            });

            payPasswordDialog.create().show();

            if (handler == null) {
                handler = new Handler();
            }

            // The keyboard is raised 1000 ms after the dialog is shown, on a Handler created once
            // and reused on later calls.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    SecurityPasswordEditText safeEditText = payPasswordDialog.getPasswordEditText();
                    KeyboardUtils.setSoftInputVisible(activity, safeEditText.editText, true);
                }

            }, 1000);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All boxes are cleared, then the firing box gets its new state back, so at most one stays
        // checked. Because setChecked re-enters this method on each change, calls nest, and
        // payType ends at the code of the box handled last, even when that box was being
        // unchecked.
        resetPayTypeChecks();

        if (buttonView == checkBoxUseBalance) {         // 余额支付
            checkBoxUseBalance.setChecked(isChecked);
            payType = 6;
        } else if (buttonView == checkBoxWechatPay) {   // 微信支付
            checkBoxWechatPay.setChecked(isChecked);
            payType = 4;
        } else if (buttonView == checkBoxUseAlipayClient) {     // 支付宝支付
            checkBoxUseAlipayClient.setChecked(isChecked);
            payType = 2;
        } else if (buttonView == checkBoxUseUnionPay) {         // 银联支付
            checkBoxUseUnionPay.setChecked(isChecked);
            payType = 5;
        }
    }

    /**
     * 支付结果广播接收者
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing success extra counts as failure.
            boolean success = intent.getBooleanExtra("success", false);
            if (success) {
                showPaySuccessDialog();
            } else {
                showPayFailDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver that loadData registered during onCreate.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * 注册支付回调结果广播
     */
    private void registerPayReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver, so the payment code must send
        // exactly this string.
        intentFilter.addAction("com.obtain.order.pay.back");
        registerReceiver(payResultReceiver, intentFilter);
    }

    /**
     * 发送 com.obtain.mycar.back 广播
     */
    private void sendMyCarBackBroadcast() {
        // An implicit broadcast, sent with no extras.
        Intent intent = new Intent("com.obtain.mycar.back");
        activity.sendBroadcast(intent);
    }
}
