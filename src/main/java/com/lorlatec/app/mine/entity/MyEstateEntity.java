package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.LogAreaEntity;

import java.util.ArrayList;

/**
 * 我的小区：the estate and the member's place in it.
 */
public class MyEstateEntity {

    /**
     * Text reads as "" when missing; areas as an empty list. room is the member's address in the
     * estate, balcony the building; is_yezhu "1" means a verified owner.
     */
    private String name;
    private String city;
    private String city_id;
    private String address;
    private String tel;
    private String company;
    private String room;
    private String balcony;
    private String is_yezhu;
    private ArrayList<LogAreaEntity> areas;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public String getCity_id() {
        return city_id == null ? "" : city_id;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public String getCompany() {
        return company == null ? "" : company;
    }

    public String getRoom() {
        return room == null ? "" : room;
    }

    public String getBalcony() {
        return balcony == null ? "" : balcony;
    }

    public String getIs_yezhu() {
        return is_yezhu == null ? "" : is_yezhu;
    }

    public ArrayList<LogAreaEntity> getAreas() {
        if (areas == null) {
            areas = new ArrayList<LogAreaEntity>();
        }
        return areas;
    }
}
