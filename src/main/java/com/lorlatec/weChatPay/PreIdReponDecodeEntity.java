package com.lorlatec.weChatPay;

import com.lorlatec.utils.JsonUtils;

/**
 * Reply of URL_WECHAT_PAY2: status 0 and the prepay order (a PreList's JSON) RSA-encrypted with
 * the server's private key, Base64, URL-encoded (list).
 */
public class PreIdReponDecodeEntity {
    private int status;
    private String msg;
    private String list;

    /** Null for empty or malformed text. */
    public static PreIdReponDecodeEntity getInstance(String json) {
        return JsonUtils.fromJson(json, PreIdReponDecodeEntity.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getList() {
        return list;
    }
}
