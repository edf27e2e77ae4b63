package com.lorlatec.app.mycar.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply of URL_MAIN_CAR (parking home): the car park (parkinfo) and the member's cars (data).
 */
public class MyCarMainEntity extends MessageResponseEntity {
    private ParkInfo parkinfo;
    private ArrayList<MyCarMainListEntity> data;

    public ParkInfo getParkinfo() {
        return parkinfo;
    }

    /** Never null. */
    public ArrayList<MyCarMainListEntity> getData() {
        return data == null ? new ArrayList<MyCarMainListEntity>() : data;
    }

    /** The estate's car park: free spaces, all spaces and the fee rule text. */
    public static class ParkInfo {
        private String parkspaceNumber;
        private String parkspace;
        private String charge_intro;

        public String getParkspaceNumber() {
            return parkspaceNumber == null ? "" : parkspaceNumber;
        }

        public String getParkspace() {
            return parkspace == null ? "" : parkspace;
        }

        public String getCharge_intro() {
            return charge_intro == null ? "" : charge_intro;
        }
    }
}
