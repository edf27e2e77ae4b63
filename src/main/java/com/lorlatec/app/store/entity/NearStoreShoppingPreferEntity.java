package com.lorlatec.app.store.entity;

/**
 * 一个商家在下单时的优惠与配送方式。
 * <ul>
 * <li>last_price: what the merchant's goods cost after its offers, before delivery;</li>
 * <li>send_info: "10" delivery only, "11" pickup only (free), else both;</li>
 * <li>full_prefer: 满减 tiers, each [full, subtract];</li>
 * <li>first_prefer: 单品立减, taken off once the order passes it;</li>
 * <li>present_prefer: 满赠.</li>
 * </ul>
 */
public class NearStoreShoppingPreferEntity {
    private double last_price;
    private String send_info;
    private double[][] full_prefer;
    private double first_prefer;
    private NearStoreShoppingPresentPreferEntity present_prefer;

    public double getLast_price() {
        return last_price;
    }

    public String getSend_info() {
        return send_info == null ? "" : send_info;
    }

    public double[][] getFull_prefer() {
        return full_prefer;
    }

    public double getFirst_prefer() {
        return first_prefer;
    }

    public NearStoreShoppingPresentPreferEntity getPresent_prefer() {
        return present_prefer;
    }
}
