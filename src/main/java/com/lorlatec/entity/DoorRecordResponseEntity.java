package com.lorlatec.entity;

import com.lorlatec.device.door.entiy.EntranceGuardAdvertEntiy;
import com.lorlatec.utils.JsonUtils;

/**
 * Reply to URL_ADD_OPEN_DOOR_RECORD. Code "200" means the records were saved; then isad "true"
 * carries an advert (ad), otherwise a prize (prizeName, prizeVal, prizeType).
 */
public class DoorRecordResponseEntity {

    private String code;
    private String msg;
    private String isad = "false";
    private EntranceGuardAdvertEntiy ad;
    private String prizeName;
    private String prizeVal;
    private String prizeType;

    public static DoorRecordResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, DoorRecordResponseEntity.class);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getIsad() {
        return isad;
    }

    public EntranceGuardAdvertEntiy getAd() {
        return ad;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeVal() {
        return prizeVal;
    }

    public String getPrizeType() {
        return prizeType;
    }
}
