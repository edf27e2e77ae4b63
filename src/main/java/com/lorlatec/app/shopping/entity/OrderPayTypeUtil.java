package com.lorlatec.app.shopping.entity;

import android.app.Activity;
import android.content.Intent;

import com.lorlatec.R;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.weChatPay.WxPayHelper;

/**
 * className：OrderPayTypeUtil
 * description：按支付方式发起一笔订单的支付。WeChat goes through WxPayHelper (the server's
 * unified order, then the WeChat client). The Alipay and UnionPay clients are not part of this
 * build: those two answer "not paid" at once, with the same "com.obtain.order.pay.back" broadcast
 * (success false) that WxPayHelper sends.
 */
public class OrderPayTypeUtil {

    public static final String ACTION_PAY_BACK = "com.obtain.order.pay.back";

    private final Activity activity;

    public OrderPayTypeUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param money      amount in yuan, e.g. "12.50"
     * @param orderId    the order (pid) to pay
     * @param orderType  what is paid for, sent as order_type
     * @param autoFinish whether the screen closes itself once the payment is answered
     */
    public void toWeChatPay(String money, String orderId, String orderType, boolean autoFinish) {
        new WxPayHelper(activity, autoFinish).pay(orderId, orderType, money);
    }

    /** Alipay: no client in this build, so the order stays unpaid. */
    public void toAlipayPay(String orderId, String subject, String body, double price) {
        answerUnpaid(subject);
    }

    /** UnionPay: no client in this build, so the order stays unpaid. */
    public void toUnionPay(String money, String orderId, String orderType) {
        answerUnpaid(orderType);
    }

    private void answerUnpaid(String orderType) {
        ToastUtils.show(activity, R.string.shop_pay_client_missing);
        Intent intent = new Intent(ACTION_PAY_BACK);
        intent.putExtra("success", false);
        intent.putExtra("orderType", orderType);
        activity.sendBroadcast(intent);
    }
}
