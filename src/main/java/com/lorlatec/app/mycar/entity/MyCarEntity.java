package com.lorlatec.app.mycar.entity;

/**
 * One of the member's cars (URL_MY_CAR_LIST). lock and autopay are "1" when on, "0" when off.
 */
public class MyCarEntity {
    private String card;
    private String lock;
    private String autopay;

    public String getCard() {
        return card == null ? "" : card;
    }

    public String getLock() {
        return lock == null ? "0" : lock;
    }

    public String getAutopay() {
        return autopay == null ? "0" : autopay;
    }

    /** Switches lock between "1" and "0" (after the server accepted the change). */
    public void exchangeLockStatus() {
        lock = "1".equals(getLock()) ? "0" : "1";
    }

    /** Switches autopay between "1" and "0" (after the server accepted the change). */
    public void exchangeAutoPayStatus() {
        autopay = "1".equals(getAutopay()) ? "0" : "1";
    }
}
