/*
 * One store in the store search results: id, name, logo path and notice text, each read as "" when
 * missing so a row can show it directly.
 */
package com.lorlatec.app.shopping.entity;

/**
 * className：TescoSearchShopEntity
 * description：商城店铺搜索结果中的一个店铺。
 */
public class TescoSearchShopEntity {
    private String id;
    private String name;
    private String logo;
    private String notice_info;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public String getNotice_info() {
        // Unlike StoreDetailEntity.getNotice_info, this never returns null.
        return notice_info == null ? "" : notice_info;
    }
}
