package com.lorlatec.app.ketuo.entity;

/**
 * A renewal length: the number of months (id) and its label (month).
 */
public class KetuoMonthDataEntity {
    private String id;
    private String month;

    public KetuoMonthDataEntity(String id, String month) {
        this.id = id;
        this.month = month;
    }

    public String getId() {
        return id;
    }

    public String getMonth() {
        return month;
    }
}
