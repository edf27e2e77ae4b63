package com.lorlatec.app.shopping.entity;

/**
 * className：StroeDetailResponseEntity
 * description：URL_LG_SHOP_DETAIL 的返回 {"status": "200", "info": "...", "shopdetail": {...}}。
 */
public class StroeDetailResponseEntity extends InfoResponseEntity {

    private static final long serialVersionUID = 1L;

    private StoreDetailEntity shopdetail;

    /**
     * May return null.
     */
    public StoreDetailEntity getShopdetail() {
        return shopdetail;
    }
}
