/*
 * Collects the booking values through setters only. With no getters, the values leave the object
 * only through serialization that reads fields directly, such as Gson's, so each field name
 * becomes a JSON key.
 */
package com.lorlatec.entity;

/**
 * The "data" JSON of a housekeeping booking (JIAZHENG_SUBMIT_DINGDAN); its field names are the
 * keys. One of eid / nceid is set.
 */
public class ServicePostEntity {
    /**
     * A field that is never set stays null, and renaming any field changes the key the server
     * receives.
     */
    private String jzid;
    private String mid;
    private String eid;
    private String nceid;
    private String name;
    private String userid;
    private String address;
    private String content;
    private String price;

    public void setJzid(String jzid) {
        this.jzid = jzid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setNceid(String nceid) {
        this.nceid = nceid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
