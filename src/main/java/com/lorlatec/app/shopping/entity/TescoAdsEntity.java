package com.lorlatec.app.shopping.entity;

import java.io.Serializable;

/**
 * className：TescoAdsEntity
 * description：商城首页顶部的广告
 */
public class TescoAdsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Getters never return null: a missing value reads as "". picture is the image path as the
     * server sends it (relative to the image server unless it starts with http).
     */
    private String title;
    private String picture;
    private String content;
    private String linktype;
    private String url;
    private String isapp;
    private String param_id;
    private String jumpto;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getPicture() {
        return picture == null ? "" : picture;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getLinktype() {
        return linktype == null ? "" : linktype;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getIsapp() {
        return isapp == null ? "" : isapp;
    }

    public String getParam_id() {
        return param_id == null ? "" : param_id;
    }

    public String getJumpto() {
        return jumpto == null ? "" : jumpto;
    }
}
