package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.io.Serializable;

/**
 * Reply to GET_EDIT_DOOR_SET (the settings of one door key): {status ("200" = ok), msg, result:
 * {name_show, home_show ("1" = shown on the home tab)}}.
 */
public class SmartHomeKeyEditEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private KeySetting result;

    /**
     * Never null.
     */
    public KeySetting getResult() {
        return result == null ? new KeySetting() : result;
    }

    public static class KeySetting implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name_show = "";
        private String home_show = "";

        public String getName_show() {
            return name_show == null ? "" : name_show;
        }

        public String getHome_show() {
            return home_show == null ? "" : home_show;
        }
    }
}
