/*
 * Holds an estate's fields, all as text, read from the login reply. Every field has a getter and a
 * setter except bill_type, which has only a getter. toString lists every field except bill_type.
 */
package com.lorlatec.entity;

import java.io.Serializable;

/**
 * An estate in a login reply (keys "estate" and "ncestate"); every value is text.
 */
public class LogEstateEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String city;
    private String company;
    private String on_square;
    private String m_comface;
    private String s_comface;
    private String regcode;
    private String tel;
    /**
     * Coordinates arrive as text; a caller needing numbers must parse them and handle null or
     * non-numeric values.
     */
    private String lng;
    private String lat;
    private String is_jzy;
    private String orgID;
    /** The estate's bill screen (MyPreference.getBillType). */
    private String bill_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOn_square() {
        return on_square;
    }

    public void setOn_square(String on_square) {
        this.on_square = on_square;
    }

    public String getM_comface() {
        return m_comface;
    }

    public void setM_comface(String m_comface) {
        this.m_comface = m_comface;
    }

    public String getS_comface() {
        return s_comface;
    }

    public void setS_comface(String s_comface) {
        this.s_comface = s_comface;
    }

    public String getRegcode() {
        return regcode;
    }

    public void setRegcode(String regcode) {
        this.regcode = regcode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getIs_jzy() {
        return is_jzy;
    }

    public void setIs_jzy(String is_jzy) {
        this.is_jzy = is_jzy;
    }

    public String getOrgID() {
        return orgID;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    /**
     * bill_type has no setter, so only deserialization fills it, and an entity built through the
     * setters leaves it null.
     */
    public String getBill_type() {
        return bill_type;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" for unset fields; bill_type is left out, so two
        // estates with equal output may still differ in bill type.
        return "LogEstateEntity{" + "id=" + id + ", " + "name=" + name + ", " + "city=" + city + ", " + "company=" + company + ", " + "on_square=" + on_square + ", " + "m_comface=" + m_comface + ", " + "s_comface=" + s_comface + ", " + "regcode=" + regcode + ", " + "tel=" + tel + ", " + "lng=" + lng + ", " + "lat=" + lat + ", " + "is_jzy=" + is_jzy + ", " + "orgID=" + orgID + "}";
    }
}
