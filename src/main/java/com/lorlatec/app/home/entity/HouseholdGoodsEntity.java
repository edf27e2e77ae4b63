package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * A household good of one class (URL_HOUSEHOLD_GOODS_LIST): id, title and price (yuan, as text).
 */
public class HouseholdGoodsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
