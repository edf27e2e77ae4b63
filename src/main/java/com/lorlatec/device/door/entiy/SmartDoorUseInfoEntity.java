package com.lorlatec.device.door.entiy;

import java.util.ArrayList;

/**
 * 门禁开门记录表：the open records sent as URL_ADD_OPEN_DOOR_RECORD's insert_data, a JSON array
 * of {snid, userid, eid, open_time, address, type}.
 */
public class SmartDoorUseInfoEntity extends ArrayList<SmartDoorEntity> {

    private static final long serialVersionUID = 1L;
}
