package com.lorlatec.entity;

import java.io.Serializable;

/**
 * A housekeeper offered for booking (家政): photo, name, age, native place, salary, ID number,
 * years of service, reviews (pingjia) and when she can start (peitime).
 */
public class ServicePublicEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String picurl;
    private String name;
    private String old;
    private String jiguan;
    private String salary;
    private String shenfenzheng;
    private String year;
    private String pingjia;
    private String peitime;

    public String getId() {
        return id;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getName() {
        return name;
    }

    public String getOld() {
        return old;
    }

    public String getJiguan() {
        return jiguan;
    }

    public String getSalary() {
        return salary;
    }

    /** Never null. */
    public String getShenfenzheng() {
        return shenfenzheng == null ? "" : shenfenzheng;
    }

    /** Never null. */
    public String getYear() {
        return year == null ? "" : year;
    }

    public String getPingjia() {
        return pingjia;
    }

    public String getPeitime() {
        return peitime;
    }
}
