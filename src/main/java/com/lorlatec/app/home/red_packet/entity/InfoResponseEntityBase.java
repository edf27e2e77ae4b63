package com.lorlatec.app.home.red_packet.entity;

/**
 * A red-packet reply carrying one object: {status, msg, data}. Status 0 is success.
 */
public class InfoResponseEntityBase<T> {

    private int status = -1;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
