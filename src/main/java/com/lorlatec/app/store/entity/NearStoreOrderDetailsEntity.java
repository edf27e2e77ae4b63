/*
 * Holds one nearby-store order as shown on its detail screen, with buyer, merchant, times, offer
 * texts, totals and goods rows. Defaults are uneven: some getters map null to "" or a number text,
 * while the times, offer texts and note are returned raw. Callers must therefore handle null on
 * those raw fields as well as the "0" or "" forms.
 */
package com.lorlatec.app.store.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边商家订单详情。Times are milliseconds as text ("0" or "" = not yet). freight, full_prefer,
 * frist_prefer and present_prefer are display texts whose last number is the amount.
 */
public class NearStoreOrderDetailsEntity {
    private String id;
    private String order_sn;
    private String order_status;
    private String merchant_id;
    private String merchant_name;
    private String user_name;
    private String phone;
    private String address;
    private String create_time;
    private String paytime;
    private String delivery_time;
    private String receive_time;
    private String freight;
    private String frist_prefer;
    private String full_prefer;
    private String present_prefer;
    private String mark;
    private String goods_count;
    private String payprice;
    private boolean take_their;
    private long countdown;
    private List<NearStoreOrderDetailsGoodsEntity> goods;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getOrder_sn() {
        return order_sn == null ? "" : order_sn;
    }

    public String getOrder_status() {
        // Both null and "" become "0", the same default NearStoreOrderListOrderEntity uses, where
        // "0" is the awaiting-payment status.
        return order_status == null || order_status.length() == 0 ? "0" : order_status;
    }

    public String getMerchant_id() {
        return merchant_id == null ? "" : merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name == null ? "" : merchant_name;
    }

    public String getUser_name() {
        return user_name == null ? "" : user_name;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getCreate_time() {
        // Returned raw: besides "0" or "", this can be null when the reply left it out. The same
        // holds for paytime, delivery_time and receive_time.
        return create_time;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public String getFreight() {
        // The four offer and freight texts are returned raw and can be null. A caller taking the
        // last number as the amount must handle null and text with no number.
        return freight;
    }

    public String getFrist_prefer() {
        return frist_prefer;
    }

    public String getFull_prefer() {
        return full_prefer;
    }

    public String getPresent_prefer() {
        return present_prefer;
    }

    public String getMark() {
        // The buyer's note, returned raw, so it may be null.
        return mark;
    }

    public String getGoods_count() {
        // Only null becomes "0"; an empty string is returned as "", unlike getOrder_status.
        return goods_count == null ? "0" : goods_count;
    }

    public String getPayprice() {
        // Only null becomes "0.00"; "" passes through unchanged.
        return payprice == null ? "0.00" : payprice;
    }

    public boolean isTakeTheir() {
        // A primitive, so a missing flag reads as false, which means delivery rather than pickup.
        return take_their;
    }

    public long getCountdown() {
        return countdown;
    }

    /** Never null. */
    public List<NearStoreOrderDetailsGoodsEntity> getGoods() {
        // A missing list gives a new empty list on each call that is not stored, so additions to
        // it are lost.
        return goods == null ? new ArrayList<NearStoreOrderDetailsGoodsEntity>() : goods;
    }
}
