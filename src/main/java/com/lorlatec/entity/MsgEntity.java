/*
 * Holds the status and msg text of a reply, with a getter and setter for each. It does not extend
 * MessageResponseEntity and has no getInstance, so callers parse it themselves.
 */
package com.lorlatec.entity;

import java.io.Serializable;

/**
 * A plain reply {"status": "...", "msg": "..."}, read with Gson.
 */
public class MsgEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private String msg;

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
