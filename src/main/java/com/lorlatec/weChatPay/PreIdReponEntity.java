package com.lorlatec.weChatPay;

import com.lorlatec.utils.JsonUtils;

/**
 * Reply of URL_WECHAT_PAY: status 0 and the prepay order in plain JSON (list).
 */
public class PreIdReponEntity {
    private int status;
    private String msg;
    private PreList list;

    /** Null for empty or malformed text. */
    public static PreIdReponEntity getInstance(String json) {
        return JsonUtils.fromJson(json, PreIdReponEntity.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public PreList getList() {
        return list;
    }
}
