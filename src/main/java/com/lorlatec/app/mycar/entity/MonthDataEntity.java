package com.lorlatec.app.mycar.entity;

/**
 * A renewal choice of the month card: its id (sent as renewaltime), its label and its price.
 */
public class MonthDataEntity {
    private String id;
    private String month;
    private String money;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getMonth() {
        return month == null ? "" : month;
    }

    public String getMoney() {
        return money;
    }
}
