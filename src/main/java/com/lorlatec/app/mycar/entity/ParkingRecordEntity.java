package com.lorlatec.app.mycar.entity;

/**
 * One parking record (URL_PARK_RECORD): what was paid (name), the amount, the pay type's name and
 * when (createtime, seconds).
 */
public class ParkingRecordEntity {
    private String name;
    private String money;
    private String paytype;
    private String createtime;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getMoney() {
        return money == null ? "" : money;
    }

    public String getPaytype() {
        return paytype == null ? "" : paytype;
    }

    public String getCreatetime() {
        return createtime;
    }
}
