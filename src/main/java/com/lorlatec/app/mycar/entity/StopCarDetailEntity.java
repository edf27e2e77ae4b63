package com.lorlatec.app.mycar.entity;

/**
 * A parking order: number, card, entry time (stime) and pay time in seconds, the amount due
 * (money) and paid (paymoney), status ("0" unpaid, "1" paid, "2" expired, "3" deleted) and pay
 * type.
 */
public class StopCarDetailEntity {
    private String number;
    private String card;
    private String stime;
    private String paytime;
    private String money;
    private String paymoney;
    private String status;
    private String paytype;

    public String getNumber() {
        return number;
    }

    public String getCard() {
        return card;
    }

    public String getStime() {
        return stime;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getMoney() {
        return money;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public String getStatus() {
        return status;
    }

    public String getPaytype() {
        return paytype;
    }
}
