/*
 * Loads the fee of a car's current stay, then submits an order for it and hands the order to the
 * chosen pay channel. onCreate reads the card and type extras, registers the pay-result receiver
 * and starts loadStay; the pay button is refused until that fee reply has filled stay. Balance
 * payment goes through the pay-password check and then straight to the success screen. The online
 * channels instead wait for the receiver's broadcast, which leads to the same showPaid path. Both
 * requests share baseParams, and submitOrder stores orderNumber for showPaid to pass on.
 */
package com.lorlatec.app.mycar;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.SetPayPasswordActivity;
import com.lorlatec.app.mycar.entity.MyCarSubmitOrderEntity;
import com.lorlatec.app.mycar.entity.StopCarDetailEntity;
import com.lorlatec.app.mycar.entity.StopCarDetailsEntity;
import com.lorlatec.app.shopping.entity.OrderPayTypeUtil;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.PasswordEncoder;
import com.lorlatec.utils.TimeFormatUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.widget.dialog.PasswordDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 临时车缴费 of the estate's own car park (card and type "1" from the parking home or an order's
 * detail): the current stay from URL_STOP_CAR_FEE, then URL_SUBMIT_ORDER with the chosen pay type.
 * Balance (6) is paid by the server after the pay password; the online channels get the order's
 * number and amount and report back through "com.obtain.order.pay.back". A paid stay opens
 * StopCarOrderPlaySuccessActivity.
 */
public class StopCarOrderPlaymentActivity extends BaseActivity {

    /**
     * One value serves twice: it is the order type given to every pay channel and the filter
     * PayResultReceiver uses to ignore results for other kinds of order.
     */
    private static final String ORDER_TYPE = StaticData.PAYER_MY_CAR_BUY;

    private TextView cardView;
    private TextView entryTimeView;
    private TextView moneyView;
    private RadioGroup payTypeGroup;
    /**
     * Defaults kept when the intent lacks the extra: an empty card and type "1"; type is sent
     * unchanged as the order's "type".
     */
    private String cardNumber = "";
    private String type = "1";
    /**
     * Null until URL_STOP_CAR_FEE answers with status "200" and data; onClick relies on it to hold
     * back payment, and submitOrder reads money and number from it.
     */
    private StopCarDetailEntity stay;
    /**
     * Set from the submit reply before any channel starts, so showPaid can pass it on whether it
     * runs now (balance) or later from the receiver.
     */
    private String orderNumber;
    private PayResultReceiver payResultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_car_order_playment);
        initTitleBar();
        setTitleText(R.string.stop_car_pay_title);
        if (getIntent().hasExtra(StaticData.CARD)) {
            cardNumber = getIntent().getStringExtra(StaticData.CARD);
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        cardView = findView(R.id.textView_stop_car_card);
        entryTimeView = findView(R.id.textView_stop_car_entry_time);
        moneyView = findView(R.id.textView_stop_car_money);
        payTypeGroup = findView(R.id.radioGroup_stop_car_pay_type);
        findView(R.id.button_stop_car_pay).setOnClickListener(this);
        cardView.setText(cardNumber);
        payResultReceiver = new PayResultReceiver();
        // Registered before any order exists so a channel's result cannot be missed; onDestroy
        // unregisters it, and the two calls must stay paired.
        registerReceiver(payResultReceiver, new IntentFilter("com.obtain.order.pay.back"));
        loadStay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
    }

    /**
     * Common fields of both requests: estate id and code from the user session plus the plate;
     * submitOrder adds the order fields on top.
     */
    private RequestParams baseParams() {
        RequestParams params = HttpUtils.createParams(this);
        params.put("eid", "" + userSession.getEid());
        params.put("code", "" + userSession.getCode());
        params.put(StaticData.CARD, cardNumber);
        return params;
    }

    private void loadStay() {
        HttpUtils.sendRequest(this, UrlData.URL_STOP_CAR_FEE, baseParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                StopCarDetailsEntity entity = JsonUtils.fromJson(content, StopCarDetailsEntity.class);
                // This reply counts as success only with status "200" and a data object; a parsed
                // reply without them shows the server's msg, and an unparsed one shows nothing.
                if (entity != null && "200".equals(entity.getStatus()) && entity.getData() != null) {
                    stay = entity.getData();
                    entryTimeView.setText(TimeFormatUtils.formatTimestamp(stay.getStime(), "yyyy-MM-dd HH:mm"));
                    moneyView.setText(getString(R.string.yuan) + stay.getMoney());
                } else if (entity != null) {
                    ToastUtils.showText(StopCarOrderPlaymentActivity.this, entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showRes(StopCarOrderPlaymentActivity.this, R.string.network_is_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps on anything but the pay button fall through to BaseActivity's handler.
        if (v.getId() != R.id.button_stop_car_pay) {
            super.onClick(v);
            return;
        }
        // The fee has not loaded (failed or still pending), so nothing can be ordered; the network
        // error toast is shown instead.
        if (stay == null) {
            ToastUtils.showRes(this, R.string.network_is_error);
        } else if (getPayType() == 6) {
            askPayPassword();
        } else {
            // Non-balance channels need no password, so an empty one is sent.
            submitOrder("");
        }
    }

    /** 6 balance, 4 WeChat, 2 Alipay, 5 UnionPay. */
    private int getPayType() {
        // A checked id matching none of the three online buttons, including -1 when nothing is
        // checked, falls through to 6 (balance).
        int id = payTypeGroup.getCheckedRadioButtonId();
        if (id == R.id.radioButton_stop_car_wechat) {
            return 4;
        } else if (id == R.id.radioButton_stop_car_alipay) {
            return 2;
        } else if (id == R.id.radioButton_stop_car_union) {
            return 5;
        }
        return 6;
    }

    private void askPayPassword() {
        // Without a pay password ("is_set_pay_pwd" not "1") no order is made; the dialog can only
        // open SetPayPasswordActivity, and the member must tap pay again afterwards.
        if (!"1".equals(preference.getString("is_set_pay_pwd"))) {
            new ConfirmDialog(this).setTitle(R.string.pay_pwd_hint).setMessage(R.string.pay_pwd_message)
                    .setButtons(R.string.cancel, R.string.setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == ConfirmDialog.BUTTON_RIGHT) {
                                Intent intent = new Intent(StopCarOrderPlaymentActivity.this, SetPayPasswordActivity.class);
                                intent.putExtra("flag", "setPayPwd");
                                startActivity(intent);
                            }
                        }
                    }).create().show();
            return;
        }
        new PasswordDialog(this).setHint(getString(R.string.enter_the_password_for_payment))
                .setButtons(R.string.cancel, R.string.confirm, new PasswordDialog.PasswordDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, int which, String password) {
                        if (which != PasswordDialog.BUTTON_RIGHT) {
                            return;
                        }
                        // Only the length is checked: "12345" is refused with a toast, while any
                        // six characters go on to submitOrder.
                        if (password.length() != 6) {
                            ToastUtils.showRes(StopCarOrderPlaymentActivity.this,
                                    R.string.the_payment_that_you_input_password_format_is_not_corrent);
                        } else {
                            submitOrder(password);
                        }
                    }
                }).create().show();
    }

    private void submitOrder(String payPassword) {
        // Read again here instead of passed in, so the request and the channel switch below use
        // the radio group as it stands when the order is sent.
        final int payType = getPayType();
        RequestParams params = baseParams();
        params.put("mid", String.valueOf(preference.getMid()));
        params.put("money", stay.getMoney());
        params.put("type", type);
        params.put("paytype", String.valueOf(payType));
        params.put("number", stay.getNumber());
        // An empty password (online channels) is sent as "", anything else only in
        // PasswordEncoder's encoded form.
        params.put("paypwd", payPassword.length() == 0 ? "" : PasswordEncoder.encode(payPassword));
        HttpUtils.sendRequest(this, UrlData.URL_SUBMIT_ORDER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MyCarSubmitOrderEntity entity = JsonUtils.fromJson(content, MyCarSubmitOrderEntity.class);
                if (entity == null) {
                    return;
                }
                // A reply without status "200" or without data ends here with the server's msg; no
                // channel is started and orderNumber keeps its old value.
                if (!"200".equals(entity.getStatus()) || entity.getData() == null) {
                    ToastUtils.showText(StopCarOrderPlaymentActivity.this, entity.getMsg());
                    return;
                }
                orderNumber = entity.getData().getNumber();
                String money = entity.getData().getMoney();
                OrderPayTypeUtil payUtil = new OrderPayTypeUtil(StopCarOrderPlaymentActivity.this);
                // The channel gets the amount from the order reply, not from stay; Alipay alone
                // takes it as a double, the others as text.
                switch (payType) {
                    case 2:
                        payUtil.toAlipayPay(orderNumber, ORDER_TYPE, ORDER_TYPE, Double.parseDouble(money));
                        break;
                    case 4:
                        payUtil.toWeChatPay(money, orderNumber, ORDER_TYPE, false);
                        break;
                    case 5:
                        payUtil.toUnionPay(money, orderNumber, ORDER_TYPE);
                        break;
                    // Pay type 6: the server settles balance orders itself from the password, so
                    // the order is shown as paid at once.
                    default:
                        showPaid();
                        break;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showRes(StopCarOrderPlaymentActivity.this, R.string.pay_failed);
            }
        });
    }

    private void showPaid() {
        // Announces the payment under "com.obtain.mycar.back" before leaving; finish then drops
        // this screen so back does not return to a paid stay.
        sendBroadcast(new Intent("com.obtain.mycar.back"));
        Intent intent = new Intent(this, StopCarOrderPlaySuccessActivity.class);
        intent.putExtra(StaticData.CARD, cardNumber);
        intent.putExtra("number", orderNumber);
        startActivity(intent);
        finish();
    }

    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String orderType = intent.getStringExtra("orderType");
            // A result without "orderType" is still accepted; only one naming another order type
            // is ignored.
            if (orderType != null && !ORDER_TYPE.equals(orderType)) {
                return;
            }
            // A missing "success" extra counts as failure.
            if (intent.getBooleanExtra("success", false)) {
                showPaid();
            } else {
                ToastUtils.showRes(StopCarOrderPlaymentActivity.this, R.string.pay_failed);
            }
        }
    }
}
