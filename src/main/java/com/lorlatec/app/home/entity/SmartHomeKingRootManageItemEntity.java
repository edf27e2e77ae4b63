package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * One door-access grant in the list: id, name, phone, type (the label chosen: 家人 / 租客 / 访客 or
 * "1" / "2" / "3") and end_time (seconds since the epoch as text).
 */
public class SmartHomeKingRootManageItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String phone;
    private String type;
    private String end_time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getEnd_time() {
        return end_time;
    }
}
