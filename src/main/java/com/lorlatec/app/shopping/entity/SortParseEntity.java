/*
 * Reply of the category request; missing status and info read as "", and missing data as an empty
 * list of big categories.
 */
package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * className：SortParseEntity
 * description：商城分类接口的返回（status "200" 表示成功，大分类列表在 data 中）
 */
public class SortParseEntity {
    private String status;
    private String info;
    private List<BigSortEnity> data;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    public List<BigSortEnity> getData() {
        // The substitute list is new on each call and is not stored, so changes to it are not
        // kept.
        return data == null ? new ArrayList<BigSortEnity>() : data;
    }
}
