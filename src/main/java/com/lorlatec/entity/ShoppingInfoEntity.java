package com.lorlatec.entity;

import java.io.Serializable;

/**
 * The bought item a shopping-order review is about (passed as the "shoppingInfoEntity" extra): order id
 * (sid), product id (pid), name, picture (picurl, under SERVER_IMAGE_URL), unit price (s_price) and
 * count (num).
 */
public class ShoppingInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sid;
    private String pid;
    private String name;
    private String picurl;
    private String s_price;
    private String num;

    public ShoppingInfoEntity(String sid, String pid, String name, String picurl, String s_price, String num) {
        this.sid = sid;
        this.pid = pid;
        this.name = name;
        this.picurl = picurl;
        this.s_price = s_price;
        this.num = num;
    }

    public String getSid() {
        return sid;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getS_price() {
        return s_price;
    }

    public String getNum() {
        return num;
    }
}
