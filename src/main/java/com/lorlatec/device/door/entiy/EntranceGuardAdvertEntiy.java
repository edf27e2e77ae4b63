package com.lorlatec.device.door.entiy;

import java.io.Serializable;

/**
 * 开门广告：shown after a door opens. linktype "0" is a text advert (contenttitle + content), any
 * other value links to url under title.
 */
public class EntranceGuardAdvertEntiy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String picture;
    private String content;
    private String linktype = "0";
    private String url;
    private String title;
    private String contenttitle;

    public String getPicture() {
        return picture;
    }

    public String getContent() {
        return content;
    }

    public String getLinktype() {
        return linktype;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContenttitle() {
        return contenttitle;
    }
}
