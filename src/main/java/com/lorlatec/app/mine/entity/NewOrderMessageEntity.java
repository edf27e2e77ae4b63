/*
 * Holds one order message. getMessage, getCreatetime, getIs_read and getPic replace null with a
 * default, while getId and getMid can return null.
 */
package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.UrlData;

public class NewOrderMessageEntity {
    private String id;
    private String mid;
    private String message;
    private String createtime;
    private String is_read;
    private String pic;

    public String getId() {
        return id;
    }
    public String getMid() {
        return mid;
    }
    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getCreatetime() {
        return createtime == null ? "0" : createtime;
    }
    public String getIs_read() {
        return is_read == null ? "" : is_read;
    }

    /**
     * A pic of "a.jpg" yields SERVER_IMAGE_URL followed by "a.jpg". A null pic yields "" with no
     * prefix, but an empty pic yields the bare prefix.
     */
    public String getPic() {
        return pic == null ? "" : UrlData.SERVER_IMAGE_URL + pic;
    }
}
