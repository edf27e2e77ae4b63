package com.lorlatec.entity;

import java.io.Serializable;

/**
 * The bought item a shopping-order review is about (passed as the "shoppingInfo" extra): order id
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
