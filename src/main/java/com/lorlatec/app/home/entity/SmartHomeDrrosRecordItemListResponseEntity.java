package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * One door opening: the door's name_show and snid, open_time (seconds since the epoch as text)
 * and type (how it was opened: "1" shake, "2" list, "3" automatic).
 */
public class SmartHomeDrrosRecordItemListResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String snid;
    private String name_show;
    private String open_time;
    private String type;

    public String getSnid() {
        return snid;
    }

    public String getName_show() {
        return name_show;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getType() {
        return type;
    }
}
