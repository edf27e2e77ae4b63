package com.lorlatec.app.shopping.entity;

/**
 * className：SmallEntity
 * description：小分类下的一件商品
 */
public class SmallEntity {
    /**
     * Getters never return null; missing text reads as "". score is empty for goods sold for
     * money only.
     */
    private String id;
    private String name;
    private String price;
    private String score;
    private String thumbnail_url;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }
}
