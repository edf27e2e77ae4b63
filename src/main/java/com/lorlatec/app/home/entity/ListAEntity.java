package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * 首页九宫格菜单项：id picks the screen (ListEntityClickHandler), url is the web page of web items,
 * ketuo "1" chooses the Ketuo parking screens, img is the icon under SERVER_IMAGE_URL.
 */
public class ListAEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String url = "";
    private String ketuo = "0";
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

    public String getKetuo() {
        return ketuo;
    }

    public String getImg() {
        return img;
    }
}
