package com.lorlatec.app.store;

import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.lorlatec.app.base.BasePayActivity;
import com.lorlatec.app.base.CommonSucceedPayActivity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.KeyboardUtils;
import com.lorlatec.utils.PasswordEncoder;

import java.text.DecimalFormat;

/**
 * 周边商家订单支付: pays an order of the nearby merchants (extras of BasePayActivity: orderid,
 * pay_price, optional stime) by balance through URL_STORE_BALANCE_PAY, or by WeChat, Alipay or
 * UnionPay with order type 周边商家. A paid order opens the shared success screen, which leads to
 * the merchants or to the orders.
 */
public class NearStoreOrderPayActivity extends BasePayActivity {

    @Override
    protected void initPayViews() {
        setCancelButtonVisible(true);
    }

    @Override
    protected String getOrderType() {
        return StaticData.PAYER_NEAR_MERCHANT;
    }

    @Override
    protected void verifyPayPassword(String payPassword) {
        requestPay(buildParams(",\"paypwd\":\"" + PasswordEncoder.encode(payPassword) + "\",\"paytype\":6"),
                UrlData.URL_STORE_BALANCE_PAY);
    }

    @Override
    protected void startOnlinePay(String payType) {
        requestPayCheck(buildParams(",\"paytype\":" + payType), UrlData.URL_STORE_BALANCE_PAY);
    }

    /** data = {"mid":..,"pid":"..","payprice":..<extra>} and its token. */
    private RequestParams buildParams(String extra) {
        Intent intent = getIntent();
        String data = "{\"mid\":" + userInfo.getMemberId()
                + ",\"pid\":\"" + intent.getStringExtra("orderid") + "\""
                + ",\"payprice\":" + intent.getDoubleExtra("pay_price", 0)
                + extra + "}";
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("data", data);
        params.put("token", KeyboardUtils.createToken(this, data));
        return params;
    }

    @Override
    protected void onPaySuccess(String orderId, String payPrice, String payType) {
        Intent intent = new Intent(this, CommonSucceedPayActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("orderType", payType);
        intent.putExtra("pay_price", payPrice == null
                ? new DecimalFormat("0.00").format(getIntent().getDoubleExtra("pay_price", 0)) : payPrice);
        intent.putExtra("orderid", orderId);
        intent.putExtra("from_type", CommonSucceedPayActivity.FROM_NEAR_STORE);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPayFinished(int result) {
        finish();
    }

    @Override
    protected void onPayCancelled() {
        finish();
    }
}
