package com.lorlatec.app;

import android.content.Intent;

import com.lorlatec.app.base.BasePayActivity;
import com.lorlatec.app.shopping.TescoOrderActivity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.KeyboardUtils;
import com.lorlatec.utils.PasswordEncoder;
import com.loopj.android.http.RequestParams;

/**
 * 乐购订单支付: pays a mall order (extras of BasePayActivity: orderid, pay_price, optional stime
 * and pid) by balance through URL_LEGOU_BALANCE_PAY, or by WeChat, Alipay or UnionPay with order
 * type 新乐购. A paid order opens the mall's order list.
 */
public class LeGouOrderPayActivity extends BasePayActivity {

    @Override
    protected void initPayViews() {
        setCancelButtonVisible(true);
    }

    @Override
    protected String getOrderType() {
        return StaticData.PAYER_SHOPPING;
    }

    @Override
    protected void verifyPayPassword(String payPassword) {
        requestPay(buildParams(",\"paypwd\":\"" + PasswordEncoder.encode(payPassword) + "\",\"paytype\":6"),
                UrlData.URL_LEGOU_BALANCE_PAY);
    }

    @Override
    protected void startOnlinePay(String payType) {
        requestPayCheck(buildParams(",\"paytype\":" + payType), UrlData.URL_LEGOU_BALANCE_PAY);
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
        startActivity(new Intent(this, TescoOrderActivity.class));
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
