package com.lorlatec.entity;

import java.io.Serializable;

/**
 * 代金券：one voucher of the member (a row of VOUCHER_LIST's "list").
 */
public class VoucherEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * The amount off, e.g. "10.00".
     */
    private String money;
    /**
     * The least order total the voucher applies to, e.g. "50.00"; "0" or empty = no minimum.
     */
    private String start_price;
    /**
     * Where it can be used (a shop's name, or the whole mall).
     */
    private String shop_name;
    private String start_time;
    private String end_time;
    /**
     * "0" usable, "1" used, "2" expired.
     */
    private String status;
    /**
     * The rules of use, shown when the row is expanded.
     */
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getStart_price() {
        return start_price;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
