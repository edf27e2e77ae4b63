package com.lorlatec.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply of GET_PAY_TYPE: code "200" and the pay types a module offers in data ("2" Alipay,
 * "4" WeChat, "5" UnionPay, "6" balance); message on failure.
 */
public class PayTypeEntity {
    private String code;
    private String message;
    private ArrayList<String> data;

    /** Null for empty or malformed text. */
    public static PayTypeEntity getInstance(String json) {
        return JsonUtils.fromJson(json, PayTypeEntity.class);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
