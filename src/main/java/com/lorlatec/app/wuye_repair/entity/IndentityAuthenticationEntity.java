/*
 * Holds one room's id, name, period area id and building syid; the class offers only getters, so
 * values are set from outside it.
 */
package com.lorlatec.app.wuye_repair.entity;

public class IndentityAuthenticationEntity {
    private String id; //房间ID
    private String periods_id; //所在期数面积 ID
    private String build_syid;//所在楼栋syid
    private String name; //房间名称编号

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getPeriods_id() {
        return periods_id;
    }

    public String getBuild_syid() {
        return build_syid;
    }
}
