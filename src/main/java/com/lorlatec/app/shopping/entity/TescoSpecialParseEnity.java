package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;

/**
 * className：TescoSpecialParseEnity
 * description：专题列表接口的返回（status "200" 表示成功，pages 为总页数，date 为本页专题）
 */
public class TescoSpecialParseEnity {

    /**
     * status reads as "" and pages as "0" when missing; date reads as an empty list.
     */
    private String status;
    private String pages;
    private ArrayList<TescoTopicsEntity> date;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getPages() {
        return pages == null || pages.trim().length() == 0 ? "0" : pages.trim();
    }

    public ArrayList<TescoTopicsEntity> getDate() {
        if (date == null) {
            date = new ArrayList<TescoTopicsEntity>();
        }
        return date;
    }
}
