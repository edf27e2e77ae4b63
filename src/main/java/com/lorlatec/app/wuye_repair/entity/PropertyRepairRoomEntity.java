package com.lorlatec.app.wuye_repair.entity;

import java.util.List;

/**
 * Reply of getHouse (not wrapped in HttpResult): the houses a member may report a repair for.
 * status 200 means success.
 * JSON: {"status":200,"msg":"...","data":[{"house":"...","houseSyid":"...","authorSyid":"...",
 * "authorName":"...","authorPhone":"...","house_name":"...","ctt_id":"..."}]}
 */
public class PropertyRepairRoomEntity {

    private int status;
    private String msg;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One house: its display text, the property-system ids of the house and of its owner, the
     * owner's name and phone, the house name and the contract id.
     */
    public static class DataEntity {
        private String house;
        private String houseSyid;
        private String authorSyid;
        private String authorName;
        private String authorPhone;
        private String house_name;
        private String ctt_id;

        public String getHouse() {
            return house;
        }

        public String getHouseSyid() {
            return houseSyid;
        }

        public String getAuthorSyid() {
            return authorSyid;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorPhone() {
            return authorPhone;
        }

        public String getHouse_name() {
            return house_name;
        }

        public String getCtt_id() {
            return ctt_id;
        }
    }
}
