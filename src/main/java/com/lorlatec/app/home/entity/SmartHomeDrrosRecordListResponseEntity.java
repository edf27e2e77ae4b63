package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply to URL_GET_DOORS_RECORD (one page of door openings): {status ("200" = ok), msg, result:
 * [SmartHomeDrrosRecordItemListResponseEntity]}.
 */
public class SmartHomeDrrosRecordListResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<SmartHomeDrrosRecordItemListResponseEntity> result;

    /**
     * Never null.
     */
    public ArrayList<SmartHomeDrrosRecordItemListResponseEntity> getResult() {
        return result == null ? new ArrayList<SmartHomeDrrosRecordItemListResponseEntity>() : result;
    }
}
