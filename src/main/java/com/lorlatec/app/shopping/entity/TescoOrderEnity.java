/*
 * One shop order as the server sends it: its number, piece count, cash and points totals, status
 * code, creation time and goods. The getters never return null: text reads as "", counts and
 * points as "0", the price as "0.00" and goods as an empty list.
 */
package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * className：TescoOrderEnity
 * description：一张商城订单。status "0" 待付款, "1" 待发货, "2" 待收货, "3" 交易完成, "8" 已取消；
 * goods are the cart lines the order was placed with.
 */
public class TescoOrderEnity {
    private String order_id;
    private String order_sn;
    private String nums;
    private String total_price;
    private String total_score;
    private String status;
    private String create_time;
    private List<TescoShoppingCartGoodEntity> goods;

    public String getOrder_id() {
        return order_id == null ? "" : order_id;
    }

    public String getOrder_sn() {
        return order_sn == null ? "" : order_sn;
    }

    public String getNums() {
        return nums == null ? "0" : nums;
    }

    public String getTotal_price() {
        return total_price == null ? "0.00" : total_price;
    }

    public String getTotal_score() {
        return total_score == null ? "0" : total_score;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    /**
     * The one setter, so the same object can show a new status in place without parsing another
     * reply.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time == null ? "" : create_time;
    }

    public List<TescoShoppingCartGoodEntity> getGoods() {
        // A missing list gives a new empty list on each call that is not stored, so adding to it
        // leaves the order unchanged.
        return goods == null ? new ArrayList<TescoShoppingCartGoodEntity>() : goods;
    }
}
