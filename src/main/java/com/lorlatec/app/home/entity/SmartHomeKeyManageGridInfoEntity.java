package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * One door key: id (sent as gcid to GET_EDIT_DOOR_SET), name_show and home_show ("1" = shown on
 * the home tab).
 */
public class SmartHomeKeyManageGridInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name_show = "";
    private String home_show = "0";

    public String getId() {
        return id;
    }

    public String getName_show() {
        return name_show;
    }

    /**
     * Never null.
     */
    public String getHome_show() {
        return home_show == null ? "0" : home_show;
    }
}
