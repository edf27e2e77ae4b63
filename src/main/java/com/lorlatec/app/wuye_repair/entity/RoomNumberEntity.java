/*
 * Holds a room's id, name, period area id and building syid, the same fields as
 * IndentityAuthenticationEntity, read only through getters.
 */
package com.lorlatec.app.wuye_repair.entity;

public class RoomNumberEntity {
    private String id;
    private String periods_id;
    private String build_syid;
    private String name;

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
