package com.lorlatec.app.shopping.entity;

/**
 * className：TescoHomeParseEntity
 * description：商城首页接口的返回（status "200" 表示成功，数据在 date 中）
 */
public class TescoHomeParseEntity {

    /**
     * status and info read as "" when missing; date is null when the reply carried no data.
     */
    private String status;
    private String info;
    private TescoHomeEntity date;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    public TescoHomeEntity getDate() {
        return date;
    }
}
