package com.lorlatec.app.ketuo.entity;

/**
 * A paid temporary stay: title, entry and pay times (seconds), amount in cents, pay type name.
 */
public class KetuoParkingRecordEntity {
    private String name;
    private String entrytime;
    private String paytime;
    private String payable;
    private String paytype;

    public String getName() {
        return name;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getPayable() {
        return payable;
    }

    public String getPaytype() {
        return paytype;
    }
}
