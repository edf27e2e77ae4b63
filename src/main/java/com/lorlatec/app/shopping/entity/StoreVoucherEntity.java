package com.lorlatec.app.shopping.entity;

import java.io.Serializable;

/**
 * className：StoreVoucherEntity
 * description：店铺优惠券（店铺页可领取的代金券）。
 */
public class StoreVoucherEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The voucher plan's id, sent as "planid" to claim it.
     */
    private String id;
    /**
     * The amount off, e.g. "10.00".
     */
    private String price;
    /**
     * The least order total it applies to, e.g. "99.00".
     */
    private String start_price;
    /**
     * 0 = not claimed yet, 1 = claimed by this member.
     */
    private int is_get;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getStart_price() {
        return start_price == null ? "" : start_price;
    }

    public int getIs_get() {
        return is_get;
    }

    public void setIs_get(int is_get) {
        this.is_get = is_get;
    }
}
