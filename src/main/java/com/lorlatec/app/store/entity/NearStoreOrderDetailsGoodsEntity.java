/*
 * Holds one goods row of the order detail screen. Every getter turns null into "".
 */
package com.lorlatec.app.store.entity;

/**
 * 周边商家订单详情中的一个商品行。
 */
public class NearStoreOrderDetailsGoodsEntity {
    private String goods_name;
    private String sku;
    private String num;
    private String price;
    private String thumbnail_url;

    public String getGoods_name() {
        return goods_name == null ? "" : goods_name;
    }

    public String getSku() {
        return sku == null ? "" : sku;
    }

    public String getNum() {
        // Count and price are text and read as "" when missing, so a caller parsing them as
        // numbers must handle the empty string.
        return num == null ? "" : num;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }
}
