package com.lorlatec.app.selfget.entity;

/**
 * The self-pickup order to pay, handed over as JSON in the "content" extra: order id (pid), shop
 * id (sid) and amount (payprice).
 */
public class SelfGetOrderEntity {
    private String pid;
    private String sid;
    private String payprice;

    public String getPid() {
        return pid;
    }

    public String getSid() {
        return sid;
    }

    public String getPayprice() {
        return payprice;
    }
}
