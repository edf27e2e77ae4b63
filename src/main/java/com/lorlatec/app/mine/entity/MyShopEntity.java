package com.lorlatec.app.mine.entity;

/**
 * 我的小店：a member's own shop in the estate.
 */
public class MyShopEntity {

    /**
     * Every getter reads "" when missing. describe is the service description, yezhuyouhui the
     * discount owners get with the member card, start_time and end_time the service hours
     * ("08:30").
     */
    private String id;
    private String name;
    private String phone;
    private String address;
    private String describe;
    private String yezhuyouhui;
    private String start_time;
    private String end_time;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getDescribe() {
        return describe == null ? "" : describe;
    }

    public String getYezhuyouhui() {
        return yezhuyouhui == null ? "" : yezhuyouhui;
    }

    public String getStart_time() {
        return start_time == null ? "" : start_time;
    }

    public String getEnd_time() {
        return end_time == null ? "" : end_time;
    }
}
