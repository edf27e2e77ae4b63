package com.lorlatec.app.shopping.entity;

/**
 * className：TescoWillRobGoodEnity
 * description：商城首页 今日快抢的商品
 */
public class TescoWillRobGoodEnity {

    /**
     * Text reads as "" when missing; the two prices read as "0" so they always parse as numbers.
     */
    private String id;
    private String name;
    private String thumbnail_url;
    private String price;
    private String old_price;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }

    public String getPrice() {
        return price == null || price.length() == 0 ? "0" : price;
    }

    public String getOld_price() {
        return old_price == null || old_price.length() == 0 ? "0" : old_price;
    }
}
