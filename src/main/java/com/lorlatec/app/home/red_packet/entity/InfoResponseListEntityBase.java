package com.lorlatec.app.home.red_packet.entity;

import java.util.ArrayList;

/**
 * A red-packet reply carrying a list: {status, msg, data: [...]}. Status 0 is success.
 */
public class InfoResponseListEntityBase<T> {

    private int status = -1;
    private String msg;
    private ArrayList<T> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Never null.
     */
    public ArrayList<T> getData() {
        return data == null ? new ArrayList<T>() : data;
    }
}
