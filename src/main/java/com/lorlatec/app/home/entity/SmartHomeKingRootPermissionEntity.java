package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply to URL_ADD_UPDATE_DOORS: {status ("200" = saved, "500" = refused, with msg), msg, new_id
 * (the id of the grant saved)}.
 */
public class SmartHomeKingRootPermissionEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private String new_id;

    public String getNew_id() {
        return new_id;
    }
}
