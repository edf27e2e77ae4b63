package com.lorlatec.app.ketuo.entity;

/**
 * A month card renewal: title, pay time (seconds), months bought, amount in cents, the card's
 * end before and after (seconds) and the pay type name.
 */
public class KetuoParkingMonthCardRecordEntity {
    private String name;
    private String paytime;
    private String num;
    private String payable;
    private String endtime;
    private String new_endtime;
    private String paytype;

    public String getName() {
        return name;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getNum() {
        return num;
    }

    public String getPayable() {
        return payable;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getNew_endtime() {
        return new_endtime;
    }

    public String getPaytype() {
        return paytype;
    }
}
