package com.lorlatec.app.order.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A laundry (干洗) service type of an order with its garments.
 */
public class GanXiTypeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String typename;
    private ArrayList<ClothesTypesEntity> types;

    public String getTypename() {
        return typename;
    }

    /** Never null. */
    public ArrayList<ClothesTypesEntity> getTypes() {
        return types == null ? new ArrayList<ClothesTypesEntity>() : types;
    }
}
