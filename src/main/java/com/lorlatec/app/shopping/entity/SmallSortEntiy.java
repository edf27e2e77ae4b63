package com.lorlatec.app.shopping.entity;

/**
 * className：SmallSortEntiy
 * description：商城小分类（大分类 BigSortEnity 的 child）
 */
public class SmallSortEntiy {
    /**
     * Getters never return null; missing text reads as "".
     */
    private String id;
    private String type_name;
    private String pic_url;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getType_name() {
        return type_name == null ? "" : type_name;
    }

    public String getPic_url() {
        return pic_url == null ? "" : pic_url;
    }
}
