/*
 * Has setters only: the caller fills it field by field and it is then turned into JSON, so
 * renaming a field changes the key the server receives.
 */
package com.lorlatec.app.selfget.entity;

/**
 * The "data" JSON of a balance payment (VEGETABLEORDER_BALANCEPAY); its field names are the keys.
 */
public class SelfGetOrderPayBalancePayEntity {
    private String mid;
    private String shop_id;
    /**
     * Every value, amounts included, is held as a String.
     */
    private String paytype;
    private String balance;
    private String paypwd;
    private String pid;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
