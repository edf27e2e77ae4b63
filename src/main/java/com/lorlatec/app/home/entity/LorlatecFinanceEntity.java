package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * 社区金融：one entry of the finance grid, a title and icon that open a web page.
 */
public class LorlatecFinanceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String img;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The icon's path under SERVER_IMAGE_URL, or a full address.
     */
    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
