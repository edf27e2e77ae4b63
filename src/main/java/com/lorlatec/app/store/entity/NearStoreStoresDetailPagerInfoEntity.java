/*
 * Holds one licence picture of a merchant; a missing path reads as "".
 */
package com.lorlatec.app.store.entity;

/**
 * 商家的一张证照（营业执照等）：s_pic 为图片路径（相对图片服务器）。
 */
public class NearStoreStoresDetailPagerInfoEntity {
    private String s_pic;

    public String getS_pic() {
        return s_pic == null ? "" : s_pic;
    }
}
