package com.lorlatec.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One building (楼栋) of the estate and its room numbers, as listed by VERIFY_INFO_BALCONY_ROOM:
 * {"balcony": "1栋", "rooms": ["101", "102"]}.
 */
public class BalconyRoomEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String balcony;
    private ArrayList<String> rooms;

    /**
     * The building's name as shown in the picker.
     */
    public String getBalcony() {
        return balcony;
    }

    /**
     * The building's room numbers; may be null.
     */
    public ArrayList<String> getRooms() {
        return rooms;
    }
}
