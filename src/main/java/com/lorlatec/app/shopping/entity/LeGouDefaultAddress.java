/*
 * Holds the default shopping address read from a login reply: province, city, area, recipient name
 * and phone, and street address.
 */
package com.lorlatec.app.shopping.entity;

import java.io.Serializable;

/**
 * The default shopping address that comes with a login reply (key "address").
 */
public class LeGouDefaultAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String province;
    private String city;
    private String area;
    private String name;
    private String phone;
    private String address;

    /**
     * Unlike most shop entities, these getters return the raw fields, so any of them is null when
     * the reply left it out.
     */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
