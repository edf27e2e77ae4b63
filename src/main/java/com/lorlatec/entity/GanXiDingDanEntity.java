/*
 * Holds one order read from a server reply. The class has no setters, so its fields are filled
 * only by deserialization, and each getter returns the raw text, or null when the key was absent.
 */
package com.lorlatec.entity;

import java.io.Serializable;

/**
 * A cleaning (爱洁家) order of the member, with the fields of {@link DingDanGanXiEntity}.
 */
public class GanXiDingDanEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String orderno;
    private String title;
    private String price;
    private String status;
    private String createtime;

    public String getId() {
        return id;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatetime() {
        return createtime;
    }
}
