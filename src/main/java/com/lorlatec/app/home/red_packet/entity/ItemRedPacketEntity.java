/*
 * Read-only holder for one red-packet activity's id, name, cover and end time, each kept as a
 * string with snake_case field names that match the getters.
 */
package com.lorlatec.app.home.red_packet.entity;

/**
 *
 * 红包动态获取信息
 */
public class ItemRedPacketEntity {

    private String activity_id;

    private String name;

    private String cover;

    private String end_time;

    public String getActivity_id() {
        return activity_id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getEnd_time() {
        return end_time;
    }
}
