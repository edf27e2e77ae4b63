package com.lorlatec.app.shopping.entity;

import com.lorlatec.utils.JsonUtils;

import java.io.Serializable;

/**
 * className：InfoResponseEntity
 * description：商城接口的通用返回 {"status": "...", "info": "..."}；"200" 表示成功，"401" 表示未登录。
 */
public class InfoResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private String info;

    /**
     * Parses a reply; null for empty or malformed text.
     */
    public static InfoResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, InfoResponseEntity.class);
    }

    /**
     * Reads as "" when missing, so callers can compare it without a null check.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    /**
     * The server's message for the user; "" when missing.
     */
    public String getInfo() {
        return info == null ? "" : info;
    }
}
