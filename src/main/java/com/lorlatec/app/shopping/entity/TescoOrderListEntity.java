/*
 * One page of the order list reply: status, info, total page count, this page's orders and the
 * per-status counts. Every getter substitutes a value for a missing field ("", "0", an empty list
 * or an empty count object), so callers skip null checks.
 */
package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * className：TescoOrderListEntity
 * description：商城订单列表接口的返回：status "200" 成功（data 为本页订单，pages 为总页数，
 * status_cnt 为各状态的数量），"401" 没有订单。
 */
public class TescoOrderListEntity {
    private String status;
    private String info;
    private String pages;
    private List<TescoOrderEnity> data;
    private TescoOrderUnReadCountEntity status_cnt;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    /** "0" when missing, so it always parses. */
    public String getPages() {
        return pages == null || pages.length() == 0 ? "0" : pages;
    }

    public List<TescoOrderEnity> getData() {
        return data == null ? new ArrayList<TescoOrderEnity>() : data;
    }

    public TescoOrderUnReadCountEntity getStatus_cnt() {
        // The substitute is new on each call, and its counts read as "".
        return status_cnt == null ? new TescoOrderUnReadCountEntity() : status_cnt;
    }
}
