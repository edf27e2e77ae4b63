package com.lorlatec.app.store.entity;

/**
 * 周边商家订单列表中的一个商品行。cid is the id of the order the row belongs to ("" for the
 * list's loading row).
 */
public class NearStoreOrderListGoodsEntity {
    private String cid;
    private String goods_name;
    private String sku;
    private String price;
    private String num;
    private String thumbnail_url;

    public String getCid() {
        return cid == null ? "" : cid;
    }

    public String getGoods_name() {
        return goods_name == null ? "" : goods_name;
    }

    public String getSku() {
        return sku == null ? "" : sku;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }
}
