/*
 * Holds one order of the order list with its goods rows. The list screen can change the status and
 * countdown in place through the two setters. Text getters default missing values, with status
 * falling back to "0" and freight to "0.00", while the goods list is created on first read and
 * then kept.
 */
package com.lorlatec.app.store.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边商家的一张订单（订单列表）。order_status: "0" 待付款, "1" 待发货, "2" 待收货, "3" 已完成,
 * "4" 已评价, "8" 已取消. countdown is the time left to pay, in milliseconds. id and cid are both the
 * order id. take_their is true for orders picked up at the store.
 */
public class NearStoreOrderListOrderEntity {
    private String id;
    private String cid;
    private String merchant_id;
    private String merchant_name;
    private String logo;
    private String order_status;
    private String order_status_name;
    private String goods_count;
    private double payprice;
    private String freight;
    private boolean take_their;
    private long countdown;
    private List<NearStoreOrderListGoodsEntity> goods_list;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getCid() {
        // Falls back to the order id when cid is null or empty. With cid null and id "35", this
        // returns "35"; with both null, it returns "".
        return cid == null || cid.length() == 0 ? getId() : cid;
    }

    public String getMerchant_id() {
        return merchant_id == null ? "" : merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name == null ? "" : merchant_name;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public String getOrder_status() {
        // Null or "" reads as "0", the awaiting-payment status, so an order with no status is
        // shown as unpaid.
        return order_status == null || order_status.length() == 0 ? "0" : order_status;
    }

    public void setOrder_status(String order_status) {
        // Stored raw, so setting null or "" reads back as "0" through the getter.
        this.order_status = order_status;
    }

    public String getOrder_status_name() {
        return order_status_name == null ? "" : order_status_name;
    }

    public String getGoods_count() {
        // Only null becomes "0"; an empty string is returned unchanged.
        return goods_count == null ? "0" : goods_count;
    }

    public double getPayprice() {
        return payprice;
    }

    public String getFreight() {
        // Null or "" reads as "0.00", so the freight text always has a value to show.
        return freight == null || freight.length() == 0 ? "0.00" : freight;
    }

    public boolean isTakeTheir() {
        return take_their;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        // Replaces the remaining payment time in milliseconds. getCountdown then returns whatever
        // was last set here, not the server's value.
        this.countdown = countdown;
    }

    public List<NearStoreOrderListGoodsEntity> getGoods_list() {
        // The created list is stored in goods_list, so rows added to the returned list stay with
        // the order.
        if (goods_list == null) {
            goods_list = new ArrayList<NearStoreOrderListGoodsEntity>();
        }
        return goods_list;
    }
}
