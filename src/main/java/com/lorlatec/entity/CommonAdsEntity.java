package com.lorlatec.entity;

import java.io.Serializable;

/**
 * 广告：a carousel page. pic is the image under SERVER_IMAGE_URL; a click follows AdsJumpType with
 * isapp, param_id, url, jumpto and title, or shows content when linktype is "0".
 */
public class CommonAdsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title = "";
    private String pic;
    private String url = "";
    private String linktype = "";
    private String content = "";
    private String isapp = "0";
    private String param_id = "";
    private String jumpto = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsapp() {
        return isapp;
    }

    public String getParam_id() {
        return param_id;
    }

    public String getJumpto() {
        return jumpto;
    }
}
