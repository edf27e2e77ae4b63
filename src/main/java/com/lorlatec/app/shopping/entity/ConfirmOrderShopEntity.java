/*
 * Holds one shop's part of an order confirmation: shop details, postage, totals, its product lines
 * and its vouchers. Getters never return null; total_cost and subsocre default to "0" and the
 * other text fields to an empty string. postage and total_cost can be overwritten in place through
 * their setters.
 */
package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * className：ConfirmOrderShopEntity
 * description：确认订单 店铺实体
 */

public class ConfirmOrderShopEntity {
    private String shop_id;
    private String shop_name;
    private String postage_enough;
    private String postage;
    private String total_cost;
    private String subsocre;
    private List<ConfirmOrderGoodEntity> goods_list;
    private List<TescoVoucherEntity> voucher;


    public String getShop_name() {
        return shop_name==null?"":shop_name;
    }

    public String getShop_id() {
        return shop_id==null?"":shop_id;
    }

    public String getPostage_enough() {
        return postage_enough==null?"":postage_enough;
    }

    public String getPostage() {
        return postage==null?"":postage;
    }

    public String getTotal_cost() {
        return total_cost==null?"0":total_cost;
    }

    public String getSubsocre() {
        return subsocre==null?"0":subsocre;
    }

    public List<ConfirmOrderGoodEntity> getGoods_list() {
        // A missing list gives a fresh empty list on each call, so anything added to it is lost;
        // getVoucher works the same way.
        return goods_list==null?new ArrayList<>():goods_list;
    }

    public void setTotal_cost(String total_cost) {
        this.total_cost = total_cost;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public List<TescoVoucherEntity> getVoucher() {
        return voucher==null?new ArrayList<>():voucher;
    }
}
