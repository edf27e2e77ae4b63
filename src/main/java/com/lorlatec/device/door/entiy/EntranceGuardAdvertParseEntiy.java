/*
 * Holds the advert reply. status starts as "", so a reply without a status field never yields a
 * null status.
 */
package com.lorlatec.device.door.entiy;

/**
 * 开门广告返回实体：status and the advert.
 */
public class EntranceGuardAdvertParseEntiy {

    private String status = "";
    private String msg;
    private EntranceGuardAdvertEntiy ad;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public EntranceGuardAdvertEntiy getAd() {
        return ad;
    }
}
