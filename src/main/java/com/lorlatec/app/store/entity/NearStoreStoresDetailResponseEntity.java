/*
 * Holds the merchant-detail reply. Status and info read as "" when missing, while data has no
 * default.
 */
package com.lorlatec.app.store.entity;

/**
 * 周边商家详情接口（URL_SHOPS_MERCHANT_DETAIL）的返回：status "200" 成功（data），"401"/"402" 失败（info）。
 */
public class NearStoreStoresDetailResponseEntity {
    private String status;
    private String info;
    private ShopDetailEntity data;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    public ShopDetailEntity getData() {
        // Null when the reply had no data, which is expected on the failing statuses.
        return data;
    }
}
