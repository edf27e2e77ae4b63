/*
 * Runs an in-app WeChat payment for an order. pay posts the product ID, order type and price to
 * URL_WECHAT_PAY2. When the reply status is 0, its list payload is URL-decoded, RSA-decrypted with
 * a public key from the resources and parsed into PreList; the resulting IDs and signature build a
 * PayReq, which is sent through an API object created for the returned app ID. The returned app
 * and merchant IDs are also written into the shared StaticData fields that AppRegister and
 * PayActivity read, and the constructors and the failure callback reset those fields to fixed
 * strings. A nonzero status broadcasts a failure result and closes the activity.
 */
package com.lorlatec.weChatPay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.lorlatec.R;
import com.lorlatec.app.LeGouOrderPayActivity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.RsaUtil;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 微信支付
 */
public class WxPayHelper {

    /**
     * Replaced with a new object on every send, so no field carries over from an earlier payment.
     */
    PayReq payReq;
    IWXAPI wxApi;

    /**
     * Cast to Activity for the loading dialog and for finish(), so callers must pass an Activity.
     */
    private Context context;
    /**
     * Created lazily in the first onStart and reused for later requests.
     */
    private LoadingDialog progressDialog;
    private static final String ORDER_URL = UrlData.SERVER_URL + "index.php/WxPay/unified_order/";
    /**
     * Filled from the decoded server reply and read when the PayReq is built; if decoding throws,
     * they keep the values from the previous call.
     */
    private String prepayId = "";
    private String nonceStr = "";
    private String sign = "";
    private String timeStamp = "";
    private String appId = "";
    private String partnerId = "";
    private boolean autoFinish = false;
    /**
     * Saved before each request so that finishWithResult can put it into the broadcast.
     */
    private String orderType = "";

    public WxPayHelper(Context context) {
        this.context = context;
        // Creates the API object with the fixed app ID; requestOrderV2 replaces it with one for
        // the server-returned app ID before paying.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        StaticData.APP_ID_TEMP = "YOUR_WECHAT_APP_ID";
        StaticData.MCH_ID_TEMP = "YOUR_MCH_ID";
    }

    /**
     * Creates no API object; requestOrderV2 builds one after a successful reply.
     */
    public WxPayHelper(Context context, boolean autoFinish) {
        this.context = context;
        this.autoFinish = autoFinish;
        StaticData.APP_ID_TEMP = "YOUR_WECHAT_APP_ID";
        StaticData.MCH_ID_TEMP = "YOUR_MCH_ID";
    }

    /**
     * Payment always goes through the encrypted-reply flow of requestOrderV2.
     */
    public void pay(String pid,String order_type, String price) {
        requestOrderV2(pid,order_type,price);
    }

    // 发起订单
    private void requestOrderV2(String pid, final String orderType, String price) {
        this.orderType = orderType;
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        params.put("order_type", orderType);
        params.put("price", price);
        HttpUtils.request(context, UrlData.URL_WECHAT_PAY2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is built on first use, with the context cast to Activity.
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog((Activity) context);
                }
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the dialog never stays on screen.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // After a failed request the shared IDs go back to the fixed values, so receivers
                // do not register an ID from an earlier reply.
                StaticData.APP_ID_TEMP = "YOUR_WECHAT_APP_ID";
                StaticData.MCH_ID_TEMP = "YOUR_MCH_ID";
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                PreIdReponDecodeEntity list = PreIdReponDecodeEntity.getInstance(content);
                if (list != null) {
                    if (list.getStatus() == 0) {
                        try {
                            // The list string is URL-decoded as UTF-8 first and then decrypted
                            // with the RSA public-key string resource; the plaintext is parsed
                            // into PreList. An UnsupportedEncodingException is only printed, and
                            // the flow continues with the previous field values.
                            PreList preList = PreList.getInstance(RsaUtil.decryptByPublicKey(context.getString(R.string.rsa_public_key),
                                    URLDecoder.decode(list.getList(), "UTF-8")));

                            prepayId = preList.getPrepayid();
                            nonceStr = preList.getNoncestr();
                            timeStamp = preList.getTimestamp();
                            sign = preList.getSign();
                            appId = preList.getAppid();
                            partnerId = preList.getPartnerid();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The API object is rebuilt for the returned app ID, and StaticData is
                        // updated so that AppRegister registers the same ID when WeChat calls
                        // back.
                        wxApi = WXAPIFactory.createWXAPI(context, appId);
                        StaticData.APP_ID_TEMP = appId;
                        StaticData.MCH_ID_TEMP = partnerId;
                        //判断微信是否安装
                        if (!wxApi.isWXAppInstalled()) {
                            // If WeChat is not installed, no payment request is sent and the
                            // activity stays open.
                            ToastUtils.show(context, "请先安装微信");
                        } else {
                            sendPayReq(orderType);
                            if ("新乐购".equals(orderType)) {
                            }
                            // The activity is closed right after sending only when it is
                            // LeGouOrderPayActivity; other callers remain on screen.
                            if (context instanceof LeGouOrderPayActivity) {
                                ((Activity) context).finish();
                            }
                        }
                    } else {
                        // Both branches broadcast a failure result and close the activity; only
                        // the second also toasts the server's message.
                        if ("新乐购".equals(orderType)) {
                            finishWithResult(false);
                        } else {
                            finishWithResult(false);
                            ToastUtils.show(context, list.getMsg());
                        }


                    }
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
     * Returns a new array with the bytes in reverse order, for example {1,2,3} gives {3,2,1}; the
     * input array is not modified.
     */
    private byte[] reverseBytes(byte[] bytes) {
        byte[] ret = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            ret[i] = bytes[bytes.length - i - 1];
        }
        return ret;
    }

    /**
     * Same request shape as requestOrderV2 but aimed at URL_WECHAT_PAY. Here the reply's fields
     * are read directly, without URL-decoding or decryption, and the payment is sent with the
     * fixed app and merchant IDs through sendPayReqDefault.
     */
    private void requestOrder(String pid, final String orderType, String price) {
        this.orderType = orderType;
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        params.put("order_type", orderType);
        params.put("price", price);
        HttpUtils.request(context, UrlData.URL_WECHAT_PAY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog((Activity) context);
                }
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                PreIdReponEntity preIdReponEntity = PreIdReponEntity.getInstance(content);
                if (preIdReponEntity != null) {
                    if (preIdReponEntity.getStatus() == 0) {
                        prepayId = preIdReponEntity.getList().getPrepayid();
                        nonceStr = preIdReponEntity.getList().getNoncestr();
                        timeStamp = preIdReponEntity.getList().getTimestamp();
                        sign = preIdReponEntity.getList().getSign();
                        sendPayReqDefault(orderType);
                        if ("新乐购".equals(orderType)) {
                        }
                        if (context instanceof LeGouOrderPayActivity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        if ("新乐购".equals(orderType)) {
                            finishWithResult(false);
                        } else {
                        finishWithResult(false);
                        ToastUtils.show(context, preIdReponEntity.getMsg());
                        }


                    }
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
     * Broadcasts the "com.obtain.order.pay.back" action with "success" and "orderType" extras so a
     * receiver can react to the outcome, then closes the calling activity.
     */
    private void finishWithResult(boolean result) {
        Intent intent = new Intent("com.obtain.order.pay.back");
        intent.putExtra("success", result);
        intent.putExtra("orderType", orderType);
        context.sendBroadcast(intent);
        ((Activity) context).finish();
    }

    /**
     * Builds the request from the values decrypted by requestOrderV2. extData carries the order
     * type with the payment, and the app is registered under the returned app ID just before
     * sending.
     */
    private void sendPayReq(String orderType) {
        payReq = new PayReq();
        payReq.appId = appId; // 微信开放平台--移动应用 --> 申请好的 AppId
        payReq.partnerId = partnerId; // 商户号
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;
        payReq.extData = orderType;
        wxApi.registerApp(appId);
        wxApi.sendReq(payReq);
    }

    /**
     * Uses the fixed app and merchant IDs instead of values from the reply, with the prepay fields
     * filled in by requestOrder.
     */
    private void sendPayReqDefault(String orderType) {
        payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID"; // 微信开放平台--移动应用 --> 申请好的 AppId
        payReq.partnerId = "YOUR_MCH_ID"; // 商户号
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;
        payReq.extData = orderType;
        sendRequest();
    }

    private void sendRequest() {
        // Registers under the fixed app ID, matching the appId set in sendPayReqDefault.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(payReq);
    }
}
