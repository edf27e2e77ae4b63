package com.lorlatec.app.mycar.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply of URL_MY_CAR_LIST: status "200" and the cars in data.
 */
public class MyCarListEntity extends MessageResponseEntity {
    private ArrayList<MyCarEntity> data;

    /** Never null. */
    public ArrayList<MyCarEntity> getData() {
        return data == null ? new ArrayList<MyCarEntity>() : data;
    }
}
