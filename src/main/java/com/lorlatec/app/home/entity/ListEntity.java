package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * 住宅单元：one room of the user at the estate, as URL_GET_ESTATE_ROOM lists them for the visitor
 * pass: id (the room id sent back as the pass's msgid), balcony (building and unit) and address
 * (the room number).
 */
public class ListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String balcony = "";
    private String address = "";

    public String getId() {
        return id;
    }

    public String getBalcony() {
        return balcony;
    }

    public String getAddress() {
        return address;
    }
}
