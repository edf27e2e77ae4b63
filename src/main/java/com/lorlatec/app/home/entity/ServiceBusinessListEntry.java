package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * A service business in the choose-service list: name, address, picurl (full image URL), pingfen
 * (rating 0-5 as text), fuwunum (how many have booked it) and is_shangmen ("1" comes to the home,
 * "0" does not).
 */
public class ServiceBusinessListEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String picurl;
    private String pingfen = "0";
    private String fuwunum = "0";
    private String is_shangmen;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPingfen() {
        return pingfen;
    }

    public String getFuwunum() {
        return fuwunum;
    }

    public String getIs_shangmen() {
        return is_shangmen;
    }
}
