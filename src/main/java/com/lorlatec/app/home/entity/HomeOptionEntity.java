package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * 首页服务选项 (HomeOptionClickListener): id picks the service, jump is "1" for a native screen or
 * the web page to open, type "1" marks a certified service, url is the page of web-only options,
 * img the icon under SERVER_IMAGE_URL.
 */
public class HomeOptionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String url = "";
    private String jump = "";
    private String type = "";
    private String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getJump() {
        return jump;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }
}
