/*
 * Parses one page of parking records from reply text through JsonUtils; getData returns the parsed
 * list as it stands, so it is null when the reply carries no data.
 */
package com.lorlatec.app.mycar.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply of URL_PARK_RECORD: one page of records.
 */
public class ParkingRecordResponseEntity extends MessageResponseEntity {
    private ArrayList<ParkingRecordEntity> data;

    public static ParkingRecordResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, ParkingRecordResponseEntity.class);
    }

    public ArrayList<ParkingRecordEntity> getData() {
        return data;
    }
}
