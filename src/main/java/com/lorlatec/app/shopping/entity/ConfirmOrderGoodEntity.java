/*
 * Holds one product line of an order confirmation, with every field stored as a string. Getters
 * never return null: quantity, price, subtotal and score default to "0" and the other fields to an
 * empty string.
 */
package com.lorlatec.app.shopping.entity;

/**
 * className：ConfirmOrderGoodEntity
 * description：确认订单 商品实体
 */

public class ConfirmOrderGoodEntity {
    private String id;
    private String name;
    private String thumbnail_url;
    private String nums;
    private String price;
    private String subtotal;
    private String score;
    private String sku_val;
    private String buy_type;
    private String sku_rel_id;

    public String getSku_val() {
        return sku_val==null?"":sku_val;
    }

    public String getId() {
        return id==null?"":id;
    }

    public String getName() {
        return name==null?"":name;
    }

    public String getThumbnail_url() {
        return thumbnail_url==null?"":thumbnail_url;
    }

    public String getNums() {
        // Defaulting to "0" instead of an empty string lets callers parse these numeric fields
        // without a separate null check.
        return nums==null?"0":nums;
    }

    public String getPrice() {
        return price==null?"0":price;
    }

    public String getSubtotal() {
        return subtotal==null?"0":subtotal;
    }

    public String getScore() {
        return score==null?"0":score;
    }

    public String getBuy_type() {
        return buy_type==null?"":buy_type;
    }

    public String getSku_rel_id() {
        return sku_rel_id==null?"":sku_rel_id;
    }
}
