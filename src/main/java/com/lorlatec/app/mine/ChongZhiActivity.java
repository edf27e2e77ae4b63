/*
 * Recharges the member's balance in two steps. submitRecharge posts the amount and pay type to
 * URL_RECHARGE through a lazily created RequestManager. onRequestSuccess then hands the returned
 * pid and money to OrderPayTypeUtil for the chosen channel. The payment result arrives later
 * through PayResultReceiver, which is registered in onCreate and unregistered in onDestroy; on
 * success it announces the new balance and closes the screen. The balance shown here is read from
 * preferences once, in onCreate.
 */
package com.lorlatec.app.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.entity.OrderPayTypeUtil;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值: an amount and a channel (WeChat, Alipay, UnionPay). URL_RECHARGE makes the recharge
 * order (status "200", pid, money), which is then paid through the channel; the balance grows
 * only when the channel reports the order paid ("com.obtain.order.pay.back" with success), and
 * then "com.update.balance" tells the pay screens to reload it. Opened with tag
 * "is_from_select_pay" from a pay screen, which this screen returns to.
 */
public class ChongZhiActivity extends BaseActivity implements RequestCallback {

    /** Order type of a recharge on the pay channels and their result broadcast. */
    public static final String ORDER_TYPE = StaticData.PAYER_RECHARGE;
    /**
     * Set on the request, but onRequestSuccess does not check it, because this is the only request
     * this screen sends.
     */
    private static final int REQUEST_RECHARGE = 1;

    private EditText moneyEdit;
    private RadioGroup channelGroup;
    private TextView balanceText;
    private RequestManager requestManager;
    private PayResultReceiver payResultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi);
        initTitleBar();
        setTitleText(R.string.recharge_title);
        moneyEdit = findView(R.id.editText_recharge_money);
        channelGroup = findView(R.id.radioGroup_recharge_channel);
        balanceText = findView(R.id.textView_recharge_balance);
        balanceText.setText(getString(R.string.recharge_balance, preference.getBalance()));
        findView(R.id.button_recharge).setOnClickListener(this);
        payResultReceiver = new PayResultReceiver();
        // Registered for the screen's whole life, not only while it is in front, so the result is
        // caught while the pay channel's own screen is showing.
        registerReceiver(payResultReceiver, new IntentFilter("com.obtain.order.pay.back"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payResultReceiver);
        if (requestManager != null) {
            // The manager exists only if a recharge was submitted, hence the null check.
            requestManager.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_recharge) {
            submitRecharge();
        } else {
            super.onClick(v);
        }
    }

    /** The channel's pay type code: 4 WeChat, 2 Alipay, 5 UnionPay. */
    private String getPayType() {
        int id = channelGroup.getCheckedRadioButtonId();
        if (id == R.id.radioButton_recharge_alipay) {
            return "2";
        } else if (id == R.id.radioButton_recharge_union) {
            return "5";
        }
        // WeChat is the default, also when no button is checked and the group returns -1.
        return "4";
    }

    private void submitRecharge() {
        double money;
        // Text that is not a number becomes 0, so "", "abc" and "-5" all end at the same prompt.
        try {
            money = Double.parseDouble(moneyEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            ToastUtils.showRes(this, R.string.recharge_enter_money);
            return;
        }
        RequestParams params = HttpUtils.createParams(this);
        params.put("mid", "" + preference.getMemberId());
        // The parsed double is turned back into text, so an entry of "10" is sent as "10.0".
        params.put("money", String.valueOf(money));
        params.put("paytype", getPayType());
        HttpRequest request = new HttpRequest(UrlData.URL_RECHARGE, params, true);
        request.setRequestCode(REQUEST_RECHARGE);
        if (requestManager == null) {
            requestManager = new RequestManager(this, this);
        }
        requestManager.execute(request);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Any status other than "200", including a missing one, shows the server's message and
            // starts no payment.
            if (!"200".equals(json.optString("status"))) {
                ToastUtils.showText(this, json.optString("msg"));
                return;
            }
            // A missing pid or money throws JSONException, which shows the network error instead
            // of paying.
            String pid = json.getString("pid");
            String money = json.getString("money");
            OrderPayTypeUtil payUtil = new OrderPayTypeUtil(this);
            String payType = getPayType();
            if ("2".equals(payType)) {
                // Alipay takes the amount as a double and the order type twice; the other two
                // channels take the money string as returned.
                payUtil.toAlipayPay(pid, ORDER_TYPE, ORDER_TYPE, Double.parseDouble(money));
            } else if ("5".equals(payType)) {
                payUtil.toUnionPay(money, pid, ORDER_TYPE);
            } else {
                payUtil.toWeChatPay(money, pid, ORDER_TYPE, false);
            }
        } catch (JSONException e) {
            ToastUtils.showRes(this, R.string.network_is_error);
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, String error) {
        ToastUtils.showRes(this, R.string.network_is_error);
    }

    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String orderType = intent.getStringExtra("orderType");
            // Broadcasts without an orderType are accepted; those carrying a different order type
            // are ignored.
            if (orderType != null && !ORDER_TYPE.equals(orderType)) {
                return;
            }
            // A missing success extra counts as failure, and the screen stays open so the member
            // can try again.
            if (intent.getBooleanExtra("success", false)) {
                sendBroadcast(new Intent("com.update.balance"));
                ToastUtils.showRes(ChongZhiActivity.this, R.string.recharge_success);
                finish();
            } else {
                ToastUtils.showRes(ChongZhiActivity.this, R.string.recharge_failed);
            }
        }
    }
}
