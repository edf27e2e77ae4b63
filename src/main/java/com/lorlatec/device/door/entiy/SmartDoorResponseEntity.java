package com.lorlatec.device.door.entiy;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 门禁列表返回实体（NEW_URL_SMART_DOOR）。
 *
 * <p>Status "0": list holds the doors the user may open, auto_info the doors with their auto-open
 * flag. Status "202": the user has doors but no default door yet.</p>
 */
public class SmartDoorResponseEntity extends MessageResponseEntity {

    private ArrayList<SmartDoorEntity> list;

    private ArrayList<SmartDoorEntity> auto_info;

    public static SmartDoorResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, SmartDoorResponseEntity.class);
    }

    /**
     * May return null when the reply had no list.
     */
    public ArrayList<SmartDoorEntity> getList() {
        return list;
    }

    public ArrayList<SmartDoorEntity> getAuto_info() {
        return auto_info;
    }
}
