package com.lorlatec.app.order.entity;

import java.io.Serializable;

/**
 * A kind of garment in a laundry order and how many of it.
 */
public class ClothesTypesEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String typename;
    private String num;

    public String getTypename() {
        return typename;
    }

    public String getNum() {
        return num;
    }
}
