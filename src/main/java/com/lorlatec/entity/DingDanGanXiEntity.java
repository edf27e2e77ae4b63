package com.lorlatec.entity;

import java.io.Serializable;

/**
 * A dry-cleaning or service order of the member: id, order number (orderno), service name (title),
 * price (yuan, as text), state text (status) and when it was made (createtime, epoch seconds as
 * text).
 */
public class DingDanGanXiEntity implements Serializable {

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
