package com.lorlatec.weChatPay;

import com.lorlatec.utils.JsonUtils;

/**
 * A WeChat prepay order as the server makes it: app id, merchant id, prepay id, nonce, time
 * stamp and sign, the fields of a PayReq.
 */
public class PreList {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    /** Null for empty or malformed text. */
    public static PreList getInstance(String json) {
        return JsonUtils.fromJson(json, PreList.class);
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
