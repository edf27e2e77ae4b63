package com.lorlatec.app.wuye_repair.entity;

import java.util.List;

/**
 * Reply of get_complain_info (not wrapped in HttpResult): the departments of an estate and the
 * people in each, who can be named in a complaint. status 200 means success.
 * JSON: {"status":200,"msg":"...","data":[{"name":"...","userList":[{"name":"..."}]}]}
 */
public class PropertyRepairComplainEntity {

    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One department.
     */
    public static class DataBean {
        private String name;
        private List<UserBean> userList;

        public String getName() {
            return name;
        }

        public List<UserBean> getUserList() {
            return userList;
        }
    }

    /**
     * One person of a department.
     */
    public static class UserBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
