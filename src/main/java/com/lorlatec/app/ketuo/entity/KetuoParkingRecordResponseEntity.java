package com.lorlatec.app.ketuo.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply of URL_KETUO_PARKING_RECORD: a car's paid temporary stays (volist) and its month card
 * renewals (cardlist).
 */
public class KetuoParkingRecordResponseEntity extends MessageResponseEntity {
    private ArrayList<KetuoParkingRecordEntity> volist;
    private ArrayList<KetuoParkingMonthCardRecordEntity> cardlist;

    /** Never null. */
    public ArrayList<KetuoParkingRecordEntity> getVolist() {
        return volist == null ? new ArrayList<KetuoParkingRecordEntity>() : volist;
    }

    /** Never null. */
    public ArrayList<KetuoParkingMonthCardRecordEntity> getCardlist() {
        return cardlist == null ? new ArrayList<KetuoParkingMonthCardRecordEntity>() : cardlist;
    }
}
