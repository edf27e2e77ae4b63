package com.lorlatec.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The common head of the server's JSON replies: {"status": "...", "msg": "..."}. Which status
 * means success depends on the endpoint ("0" for some, "200" for others); callers compare it as
 * a String. Reply entities extend this class and add their own fields.
 */
public class MessageResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private String msg;

    /**
     * Parses a reply; null for empty or malformed text.
     */
    public static MessageResponseEntity getInstance(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, MessageResponseEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
