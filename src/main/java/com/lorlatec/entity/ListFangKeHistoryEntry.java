package com.lorlatec.entity;

import java.io.Serializable;

/**
 * One past visitor pass: code (the check code the QR carries), num (visits allowed), offtime (the
 * expiry, seconds since 1970 as text), is_usable ("0" still valid, "1" expired or used up), and
 * the inviting owner: userid (phone), name, ename (estate), balcony, address.
 */
public class ListFangKeHistoryEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String code = "";
    private String num = "0";
    private String offtime = "0";
    private String is_usable = "1";
    private String userid = "";
    private String name = "";
    private String ename = "";
    private String balcony = "";
    private String address = "";

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getNum() {
        return num;
    }

    public String getOfftime() {
        return offtime;
    }

    public String getIs_usable() {
        return is_usable;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getEname() {
        return ename;
    }

    public String getBalcony() {
        return balcony;
    }

    public String getAddress() {
        return address;
    }
}
