/*
 * Pays for a life-steward order by filling in the hooks of BasePayActivity. Both payment paths
 * read "orderid" and "pay_price" from the launching intent, build a JSON data string, sign it with
 * KeyboardUtils.createToken and post it to URL_LIFE_BALANCE. The balance path uses requestPay and
 * the online path uses requestPayCheck. A success opens CommonSucceedPayActivity and closes this
 * screen, and a finished payment brings the order-details screen forward.
 */
package com.lorlatec.app.lifeSteward;

import android.content.Intent;

import com.lorlatec.app.base.BasePayActivity;
import com.lorlatec.app.base.CommonSucceedPayActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.KeyboardUtils;
import com.lorlatec.utils.PasswordEncoder;
import com.loopj.android.http.RequestParams;

/**
 *生活管家订单支付页
 */

public class LifeStewardOrderPay extends BasePayActivity {

    public static final int PAY_TYPE = 3;

    @Override
    protected void initPayViews() {

        setCancelButtonVisible(true);

    }

    @Override
    protected String getOrderType() {
        return "生活管家新";
    }

    @Override
    protected void onPaySuccess(String orderId, String payPrice, String orderType) {
        Intent intent = new Intent(LifeStewardOrderPay.this, CommonSucceedPayActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("orderType", orderType);
        intent.putExtra("pay_price", payPrice);
        intent.putExtra("orderid", orderId);
        intent.putExtra("from_type", 0);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPayFinished(int type) {
        Intent intent = new Intent(LifeStewardOrderPay.this,LifeStewardOrderDetailsActivity.class);
        intent.putExtra("orderid", getIntent().getStringExtra("orderid"));
        // With CLEAR_TOP, if the details activity is already in the back stack, the activities
        // above it are removed and that instance is reused instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onPayCancelled() {
        finish();
    }

    @Override
    protected void verifyPayPassword(String password) {
        Intent intent = getIntent();
        String orderId = intent   .getStringExtra("orderid");
        // A missing "pay_price" extra defaults to -1, which is then sent as the payment amount.
        double money = intent   .getDoubleExtra("pay_price",-1);

        String pass = PasswordEncoder.encode(password);
        // Member id and amount are written unquoted, while password hash and order id are quoted.
        // For example, mid 12, order "A1" and 9.5 give
        // {"mid":12,"paypwd":"…","pid":"A1","payprice":9.5,"paytype":6}. Balance payment always
        // sends paytype 6.
        String data = "{\"mid\":" + userInfo.getMemberId()
                + ",\"paypwd\":" + "\"" + pass + "\""
                + ",\"pid\":" + "\"" + orderId + "\""
                + ",\"payprice\":" + money
                + ",\"paytype\":" + 6
                + "}";
        // The token is computed over this exact data string, so the string posted as "data" must
        // not change after this point.
        String token = KeyboardUtils.createToken(LifeStewardOrderPay.this, data);
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("data", data);
        params.put("token", token);
        requestPay(params, UrlData.URL_LIFE_BALANCE);
    }

    @Override
    protected void startOnlinePay(String chananelId) {

        Intent intent = getIntent();
        String orderId = intent   .getStringExtra("orderid");
        double money = intent   .getDoubleExtra("pay_price",-1);
        // The channel id is written unquoted as paytype, so it must be numeric text for the result
        // to be valid JSON.
        String data = "{\"mid\":" + userInfo.getMemberId()
                + ",\"pid\":" + "\"" + orderId + "\""
                + ",\"payprice\":" + money
                + ",\"paytype\":" + chananelId
                + "}";
        String token = KeyboardUtils.createToken(LifeStewardOrderPay.this, data);
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("data", data);
        params.put("token", token);
        requestPayCheck(params, UrlData.URL_LIFE_BALANCE);

    }


}
