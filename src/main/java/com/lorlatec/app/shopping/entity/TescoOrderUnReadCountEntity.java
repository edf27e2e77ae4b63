/*
 * Holds per-status order counts as text for the order screen's tabs: all, awaiting payment,
 * awaiting receipt and completed.
 */
package com.lorlatec.app.shopping.entity;

/**
 * className：TescoOrderUnReadCountEntity
 * description：商城订单各状态的数量（订单页各 tab 上的计数）
 */
public class TescoOrderUnReadCountEntity {
    /**
     * Counts as text; "" when missing.
     */
    private String all;
    /**
     * Like all, these read as "" rather than "0" when missing, so Integer.parseInt on them throws
     * unless "" is handled first.
     */
    private String wait_pay;
    private String wait_receipt;
    private String deal_complete;

    public String getAll() {
        return all == null ? "" : all;
    }

    public String getWait_pay() {
        return wait_pay == null ? "" : wait_pay;
    }

    public String getWait_receipt() {
        return wait_receipt == null ? "" : wait_receipt;
    }

    public String getDeal_complete() {
        return deal_complete == null ? "" : deal_complete;
    }
}
