package com.lorlatec.app.shopping.entity;

import java.io.Serializable;

/**
 * className：StoreTopicEntity
 * description：店铺的一件商品（店铺页商品切换卡的一格）。
 */
public class StoreTopicEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Image path under SERVER_IMAGE_URL.
     */
    private String cover_img;
    private String price;
    /**
     * Points needed besides the price; empty when the goods are bought with money only.
     */
    private String score;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getCover_img() {
        return cover_img == null ? "" : cover_img;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    /**
     * May return null or "".
     */
    public String getScore() {
        return score;
    }
}
