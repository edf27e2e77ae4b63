/*
 * A titled phone number whose title and number both start as empty text rather than null.
 */
package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * 呼叫中心电话：a titled phone number.
 */
public class PhoneEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title = "";
    private String phone = "";

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }
}
