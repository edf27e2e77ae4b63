/*
 * Parses the merchant-list reply with getInstance, then exposes its status, message and merchant
 * rows. Missing status and info read as "", and missing data reads as an empty list.
 */
package com.lorlatec.app.store.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边商家列表接口（URL_NEAR_STORE_LIST, URL_NEAR_SEARCH_SHOP）的返回：status "200"，data 为商家；
 * "401" 没有商家。
 */
public class NearStoreMerchantListEntity {
    private String status;
    private String info;
    private List<NearStoreMerchantEntity> data;

    public static NearStoreMerchantListEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NearStoreMerchantListEntity.class);
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    /**
     * When data is null, each call builds a new empty list that is not stored, so anything added
     * to the returned list is lost.
     */
    public List<NearStoreMerchantEntity> getData() {
        return data == null ? new ArrayList<NearStoreMerchantEntity>() : data;
    }
}
