package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply to URL_GET_DOOR_LIST (the people the member gave door access): {status ("200" = ok), msg,
 * result: [SmartHomeKingRootManageItemEntity]}.
 */
public class SmartHomeKingRootManageEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<SmartHomeKingRootManageItemEntity> result;

    /**
     * Never null.
     */
    public ArrayList<SmartHomeKingRootManageItemEntity> getResult() {
        return result == null ? new ArrayList<SmartHomeKingRootManageItemEntity>() : result;
    }
}
