package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply to NEW_ALL_DOORS_LIST (the member's door keys by estate): {status ("200" = ok), msg,
 * result: [SmartHomeKeyManageItemGridEntity]}.
 */
public class SmartHomeKeyManageEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<SmartHomeKeyManageItemGridEntity> result;

    /**
     * Never null.
     */
    public ArrayList<SmartHomeKeyManageItemGridEntity> getResult() {
        return result == null ? new ArrayList<SmartHomeKeyManageItemGridEntity>() : result;
    }
}
