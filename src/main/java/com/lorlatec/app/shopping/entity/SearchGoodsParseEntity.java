/*
 * Reply of the goods search, with missing status and info read as "" and missing data as an empty
 * list, so callers can loop without null checks.
 */
package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * className：SearchGoodsParseEntity
 * description：商品搜索接口的返回（status "200" 表示成功，"401" 表示没有结果）
 */
public class SearchGoodsParseEntity {
    private String status;
    private String info;
    private List<SearchGoodsEntity> data;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    public List<SearchGoodsEntity> getData() {
        // The empty list is new on each call and never stored, so items added to it are lost.
        return data == null ? new ArrayList<SearchGoodsEntity>() : data;
    }
}
