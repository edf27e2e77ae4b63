package com.lorlatec.app.mycar.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply carrying one parking order (URL_CAR_DETAIL, URL_STOP_CAR_FEE).
 */
public class StopCarDetailsEntity extends MessageResponseEntity {
    private StopCarDetailEntity data;

    public StopCarDetailEntity getData() {
        return data;
    }
}
