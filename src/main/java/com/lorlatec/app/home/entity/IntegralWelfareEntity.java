package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * An entry of the points-and-welfare grid: id, name and its icon (a drawable id).
 */
public class IntegralWelfareEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name;
    private int picurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPicurl() {
        return picurl;
    }

    public void setPicurl(int picurl) {
        this.picurl = picurl;
    }
}
