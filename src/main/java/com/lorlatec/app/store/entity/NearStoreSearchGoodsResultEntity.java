/*
 * Holds one goods item of the nearby goods search results. Text getters turn null into "", and
 * price also turns "" into "0".
 */
package com.lorlatec.app.store.entity;

/**
 * 周边商家商品搜索结果中的一件商品：nums 为库存（0 表示缺货），is_collect 表示本人已收藏。
 */
public class NearStoreSearchGoodsResultEntity {
    private String id;
    private String name;
    private String thumbnail_url;
    private String price;
    /**
     * A primitive, so a reply without nums leaves 0, which by the class's rule reads as out of
     * stock.
     */
    private int nums;
    private boolean is_collect;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }

    /** "0" when missing, so it always parses as a number. */
    public String getPrice() {
        return price == null || price.length() == 0 ? "0" : price;
    }

    public int getNums() {
        return nums;
    }

    /**
     * False when the reply omits the flag, so the item is shown as not yet favourited.
     */
    public boolean getIs_collect() {
        return is_collect;
    }
}
