/*
 * Test screen whose three buttons are meant to be pressed in order. The first posts a unified
 * order to the server and stores the prepay ID, nonce, timestamp and signature from the reply. The
 * second copies those values, plus the app and merchant IDs from StaticData, into the shared
 * PayReq. The third registers the app and sends that PayReq to WeChat. Each step appends its
 * result to resultBuffer, which is shown in resultText; buildXml and parseXml convert between
 * name/value pairs and a flat <xml> document.
 */
package com.lorlatec.weChatPay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.StaticData;
import com.lorlatec.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付
 */
public class PayActivity extends Activity {

    private static final String TAG = "MicroMsg.SDKSample.PayActivity";
    private static final String ORDER_URL = com.lorlatec.entity.UrlData.SERVER_URL + "index.php/WxPay/unified_order/";

    /**
     * Written only by the success callback of sendUnifiedOrder and read by fillPayReq; they stay
     * empty strings if the order fails or the second button is pressed before the reply arrives.
     */
    private String prepayId = "";
    private String nonceStr = "";
    private String sign = "";
    private String timeStamp = "";

    PayReq payReq;
    TextView resultText;
    /**
     * Grows across clicks and is never cleared, so the text view shows the history of every step.
     */
    StringBuffer resultBuffer;

    Map<String, String> params;

    /**
     * The field initializer builds one API object; onCreate replaces it with a fresh one and
     * registers that.
     */
    IWXAPI wxApi = WXAPIFactory.createWXAPI(this, StaticData.APP_ID_TEMP);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        resultText = (TextView) findViewById(R.id.editText_prepay_id);
        // One PayReq object is shared: fillPayReq fills it in and sendPayReq sends it, so sending
        // before filling sends empty fields.
        payReq = new PayReq();

        resultBuffer = new StringBuffer();

        wxApi = WXAPIFactory.createWXAPI(this, StaticData.APP_ID_TEMP);
        wxApi.registerApp(StaticData.APP_ID_TEMP);

        Button buy_btn = (Button) findViewById(R.id.unifiedorder_btn);
        buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendUnifiedOrder();
            }
        });

        Button pay_pre_btn = (Button) findViewById(R.id.appay_pre_btn);
        pay_pre_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                fillPayReq();
            }
        });

        Button pay_btn = (Button) findViewById(R.id.appay_btn);
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendPayReq();
            }
        });

    }

    // 发起订单
    private void sendUnifiedOrder() {
        // The product ID and order type are fixed values; unlike WxPayHelper, no price is sent.
        RequestParams params = new RequestParams();
        params.put("pid", "20150609700202410115");
        params.put("order_type", "小区快送");

        HttpUtils.request(this, ORDER_URL, params, new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                PreIdReponEntity preIdReponEntity = PreIdReponEntity.getInstance(content);
                // Status 0 is the success case; any other status leaves the stored fields
                // unchanged and shows nothing.
                if(preIdReponEntity.getStatus() == 0) {
                    prepayId = preIdReponEntity.getList().getPrepayid();
                    nonceStr = preIdReponEntity.getList().getNoncestr();
                    timeStamp = preIdReponEntity.getList().getTimestamp();
                    sign = preIdReponEntity.getList().getSign();

                    // Only the prepay ID is shown at this step; the signature is shown later by
                    // fillPayReq.
                    resultBuffer.append("prepay_id\n" + preIdReponEntity.getList().getPrepayid() + "\n\n");
                    resultText.setText(resultBuffer.toString());
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);

            }

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
            }

            @Override
            protected void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        });

    }

    /**
     * Wraps each pair as <name>value</name> inside an <xml> root, appending names and values
     * exactly as given. For example, pairs (a,1) and (b,2) give "<xml><a>1</a><b>2</b></xml>". The
     * result is logged before it is returned.
     */
    private String buildXml(List<NameValuePair> params) {
        StringBuilder builder = new StringBuilder();
        builder.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            builder.append("<" + params.get(i).getName() + ">");
            builder.append(params.get(i).getValue());
            builder.append("</" + params.get(i).getName() + ">");
        }
        builder.append("</xml>");
        Log.e("orion", builder.toString());
        return builder.toString();
    }

    /**
     * Walks the pull-parser events and stores each start tag except the root "xml" with its text.
     * A repeated tag overwrites the earlier entry. nextText throws when an element has child
     * elements, and any exception is logged and makes the method return null, so only flat
     * documents parse.
     */
    public Map<String, String> parseXml(String xmlStr) {
        try {

            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(new StringReader(xmlStr));
            int event = pullParser.getEventType(); //获取事件类型

            while (event != XmlPullParser.END_DOCUMENT) {
                // Reset on every event so that a START_TAG value never carries over into the next
                // event.
                String key = null;
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        key = pullParser.getName();

                        if (key.equals("xml"))
                            break;
                        xml.put(key, pullParser.nextText());
                        break;
                    case XmlPullParser.END_TAG:

                        break;

                }
                // After nextText the parser is on that element's END_TAG, so next() moves on to
                // the following element.
                event = pullParser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("orion", e.toString());
        }
        return null;

    }

    /**
     * Converts milliseconds to whole seconds by integer division, for example 12,345 ms gives 12.
     */
    private long currentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    // 填充 支付请求实体
    private void fillPayReq() {
        payReq.appId = StaticData.APP_ID_TEMP; // 微信开放平台--移动应用 --> 申请好的 AppId
        payReq.partnerId = StaticData.MCH_ID_TEMP; // 微信开放平台-->商户号 -> 接口设置 --> API安全页面下的 mch_id
        payReq.prepayId = prepayId;
        // The same fixed package value is sent with every payment request, here and in
        // WxPayHelper.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;
        resultBuffer.append("sign\n" + payReq.sign + "\n\n");
        resultText.setText(resultBuffer.toString());
    }

    private void sendPayReq() {
        // Registers again before sending so that the request goes out under the current StaticData
        // app ID.
        wxApi.registerApp(StaticData.APP_ID_TEMP);
        wxApi.sendReq(payReq);
    }
}
