/*
 * Holds the merchant-detail data. Name, address, logo, hours, freight and barcode address read as
 * "" when missing, while phone, the offer texts, is_goods_code and the licence list are returned
 * raw. Callers must therefore check those raw ones for null as well as for "".
 */
package com.lorlatec.app.store.entity;

import java.util.List;

/**
 * 周边商家详情（URL_SHOPS_MERCHANT_DETAIL 的 data）。server_status 0 表示休息中；full_prefer,
 * frist_prefer, present_prefer, is_goods_code are the offer texts shown (empty = no such offer);
 * merchant_code is the address of the merchant's barcode image.
 */
public class ShopDetailEntity {
    private String merchant_id;
    private String name;
    private String logo;
    private String address;
    private String phone;
    private String server_time;
    /**
     * An int, so a missing status leaves 0 and the merchant reads as resting.
     */
    private int server_status;
    private String freight_sum;
    private String full_prefer;
    private String frist_prefer;
    private String present_prefer;
    private String is_goods_code;
    private String merchant_code;
    private List<NearStoreStoresDetailPagerInfoEntity> papers_info;

    public String getMerchant_id() {
        return merchant_id == null ? "" : merchant_id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getPhone() {
        // Unlike the other text getters, this returns null when the reply has no phone.
        return phone;
    }

    public String getServer_time() {
        return server_time == null ? "" : server_time;
    }

    public int getServer_status() {
        return server_status;
    }

    public String getFreight_sum() {
        return freight_sum == null ? "" : freight_sum;
    }

    public String getFull_prefer() {
        // Returned raw: both null and "" mean no such offer. The same holds for getFrist_prefer,
        // getPresent_prefer and getIs_goods_code.
        return full_prefer;
    }

    public String getFrist_prefer() {
        return frist_prefer;
    }

    public String getPresent_prefer() {
        return present_prefer;
    }

    public String getIs_goods_code() {
        return is_goods_code;
    }

    public String getMerchant_code() {
        return merchant_code == null ? "" : merchant_code;
    }

    public List<NearStoreStoresDetailPagerInfoEntity> getPapers_info() {
        // Not defaulted, so this is null rather than an empty list when the reply has no licences.
        return papers_info;
    }
}
