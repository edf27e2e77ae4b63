/*
 * Reply of a small category's goods list; missing status and info read as "", and a missing list
 * reads as an empty one.
 */
package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * className：SmallParseEnity
 * description：小分类商品列表接口的返回（status "200" 表示成功，商品在 list 中）
 */
public class SmallParseEnity {
    private String status;
    private String info;
    private List<SmallEntity> list;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    public List<SmallEntity> getList() {
        // A new empty list on each call and not kept in the field, so additions to it never reach
        // this object.
        return list == null ? new ArrayList<SmallEntity>() : list;
    }
}
