/*
 * Parses the order-detail reply with getInstance, then exposes its status, message and order.
 * Status and info default to "".
 */
package com.lorlatec.app.store.entity;

import com.lorlatec.utils.JsonUtils;

/**
 * 周边商家订单详情接口（URL_STORE_ORDER_DETAIL）的返回：status "200" 时 data 为订单。
 */
public class NearStoreOrderDetailsResponseEntity {
    private String status;
    private String info;
    private NearStoreOrderDetailsEntity data;

    public static NearStoreOrderDetailsResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NearStoreOrderDetailsResponseEntity.class);
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    /**
     * Not defaulted: this is null when the reply carried no order, for example on a non-"200"
     * status.
     */
    public NearStoreOrderDetailsEntity getData() {
        return data;
    }
}
