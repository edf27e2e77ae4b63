/*
 * Parses one page of the order list with getInstance, then exposes status, message, the total page
 * count and that page's orders. Missing text reads as "" and missing orders as an empty list.
 */
package com.lorlatec.app.store.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边商家订单列表接口（URL_STORE_ORDER_LIST）的返回：status "200"，data 为本页订单，pages 为总页数。
 */
public class NearStoreOrderListResponseEntity {
    private String status;
    private String info;
    /**
     * An int that stays 0 when the reply omits it, so a page loop comparing against it ends at
     * once.
     */
    private int pages;
    private List<NearStoreOrderListOrderEntity> data;

    public static NearStoreOrderListResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NearStoreOrderListResponseEntity.class);
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    public int getPages() {
        return pages;
    }

    public List<NearStoreOrderListOrderEntity> getData() {
        // A missing list gives a new empty list on each call, which is not stored.
        return data == null ? new ArrayList<NearStoreOrderListOrderEntity>() : data;
    }
}
