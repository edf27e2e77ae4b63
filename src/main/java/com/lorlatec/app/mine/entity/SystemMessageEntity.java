package com.lorlatec.app.mine.entity;

import java.io.Serializable;

/**
 * 系统消息：one platform message. Passed whole to SystemDetailsActivity (extra "DATA_KEY"), so it
 * is Serializable.
 */
public class SystemMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    /**
     * Picture path under SERVER_IMAGE_URL; may be empty.
     */
    private String picurl;
    /**
     * Milliseconds since 1970, as text (callers parse it with Long.parseLong).
     */
    private String createtime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getCreatetime() {
        return createtime;
    }
}
