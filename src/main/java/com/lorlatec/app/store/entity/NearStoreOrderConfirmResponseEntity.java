/*
 * Parses the order-page reply with getInstance. Data then groups the member's default address with
 * the merchants to order from, and those are the same NearStoreShoppingMerchantEntity objects the
 * cart uses. Missing pieces read as empty values rather than null, except for the address.
 */
package com.lorlatec.app.store.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单页数据接口（URL_STORE_ORDER_CONFIRM）的返回：status "200"，data 为默认收货地址和要下单的商家
 * （带商品与优惠）。
 */
public class NearStoreOrderConfirmResponseEntity {
    private String status;
    private String info;
    private Data data;

    public static NearStoreOrderConfirmResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NearStoreOrderConfirmResponseEntity.class);
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    /**
     * When data is missing, each call returns a new, unstored Data, so its getAddress gives null
     * and getMerchants gives an empty list.
     */
    public Data getData() {
        return data == null ? new Data() : data;
    }

    public static class Data {
        private NearStoreOrderCommitAddressEntity address;
        private List<NearStoreShoppingMerchantEntity> merchants;

        /** null when the member has no default address. */
        public NearStoreOrderCommitAddressEntity getAddress() {
            return address;
        }

        /**
         * Like the outer getData, a missing list is replaced by a new empty list on each call and
         * is never stored.
         */
        public List<NearStoreShoppingMerchantEntity> getMerchants() {
            return merchants == null ? new ArrayList<NearStoreShoppingMerchantEntity>() : merchants;
        }
    }
}
