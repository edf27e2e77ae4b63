package com.lorlatec.app.mycar.entity;

/**
 * A paid parking order (URL_PAYMENT_SUCCESS). paytype: "2" Alipay, "4" WeChat, "5" UnionPay,
 * "6" balance. paytime is in seconds; expir is the month card's new end (seconds) for a renewal,
 * or the minutes left to leave for a temporary car (counted down as minutes).
 */
public class PaymentSuccessItemEntity {
    private String id;
    private String renewaltime;
    private String expir;
    private String paytype;
    private String paymoney;
    private String paytime;

    public String getId() {
        return id;
    }

    public String getRenewaltime() {
        return renewaltime;
    }

    public String getExpir() {
        return expir;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public String getPaytime() {
        return paytime;
    }
}
