package com.lorlatec.app.ketuo.entity;

/**
 * A temporary car's stay at a Ketuo car park: park name, entry and pay times
 * ("yyyy-MM-dd HH:mm:ss"), time parked, fee due in cents, order number and the minutes left to
 * leave after paying.
 */
public class KetuoOrderPlaymentVoEntity {
    private String parkName;
    private String entryTime;
    private String payTime;
    private String elapsedTime;
    private String payable;
    private String orderNo;
    private String delayTime;

    public String getParkName() {
        return parkName;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public String getPayable() {
        return payable;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getDelayTime() {
        return delayTime;
    }
}
