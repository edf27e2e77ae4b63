/*
 * Holds the delivery address used when placing an order, with plain getters and setters. Setters
 * store what they are given, including null, while getters turn null into "", so setName(null)
 * reads back as "".
 */
package com.lorlatec.app.store.entity;

/**
 * 下单时的收货地址：联系人、电话、地址；area_id 为地址的 id。
 */
public class NearStoreOrderCommitAddressEntity {
    private String name;
    private String phone;
    private String address;
    private String area_id;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea_id() {
        return area_id == null ? "" : area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
}
