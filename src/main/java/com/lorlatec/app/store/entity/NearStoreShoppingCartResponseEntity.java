/*
 * Parses the cart reply with getInstance. The merchants it returns carry their cart goods and hold
 * the cart screen's tick and total state.
 */
package com.lorlatec.app.store.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边商家购物车接口（URL_STORE_CART_LIST）的返回：status "200"，data 为商家及其购物车商品。
 */
public class NearStoreShoppingCartResponseEntity {
    private String status;
    private String info;
    private List<NearStoreShoppingMerchantEntity> data;

    public static NearStoreShoppingCartResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NearStoreShoppingCartResponseEntity.class);
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    public List<NearStoreShoppingMerchantEntity> getData() {
        // When data is missing, each call returns a new empty list that is not stored, so the
        // screen's changes must go to a list the reply actually carried.
        return data == null ? new ArrayList<NearStoreShoppingMerchantEntity>() : data;
    }
}
