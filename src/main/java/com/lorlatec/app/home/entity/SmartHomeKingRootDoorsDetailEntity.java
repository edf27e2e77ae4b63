package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.io.Serializable;

/**
 * Reply to URL_GET_DOOR_DETAIL (one door-access grant): {status ("200" = ok), msg, result:
 * {name, phone, start_time, end_time (seconds since the epoch as text), type ("1" family,
 * "2" tenant, else visitor), snids (the doors, each followed by a comma)}}.
 */
public class SmartHomeKingRootDoorsDetailEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private Grant result;

    public Grant getResult() {
        return result;
    }

    public static class Grant implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name = "";
        private String phone = "";
        private String start_time = "0";
        private String end_time = "0";
        private String type = "";
        private String snids = "";

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public String getSnids() {
            return snids == null ? "" : snids;
        }
    }
}
