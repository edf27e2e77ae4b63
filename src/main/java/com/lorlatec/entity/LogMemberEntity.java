/*
 * Holds the member object of a login reply as plain strings, with one getter and one setter per
 * field. Gson, which the reply classes use, fills these fields by name, so each field name is the
 * JSON key it is read from. The class is Serializable, and QQWeiXinLogEntity.Member extends it to
 * add device and third-party fields on top of these.
 */
package com.lorlatec.entity;

import java.io.Serializable;

/**
 * The member in a login reply (key "member", or "userInfo" in LoginResponseEntity); every value
 * is text. password is the encoded password, sent by the fast-login reply.
 */
public class LogMemberEntity implements Serializable {

    /**
     * A fixed id means Java serialization does not compute a new one when fields are added or
     * removed. Without it, a copy serialized before such a change fails to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each field name doubles as its JSON key, so renaming one without a SerializedName annotation
     * leaves it null after parsing. Subclasses inherit all of these fields.
     */
    private String id;
    private String userid;
    private String password;
    private String snsid;
    private String nickname;
    private String name;
    private String m_comface;
    private String s_comface;
    private String address;
    private String balcony;
    private String cureid;
    private String sex;
    private String isshield;
    private String uid;
    private String eid;
    private String hid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSnsid() {
        return snsid;
    }

    public void setSnsid(String snsid) {
        this.snsid = snsid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBalcony() {
        return balcony;
    }

    public void setBalcony(String balcony) {
        this.balcony = balcony;
    }

    public String getCureid() {
        return cureid;
    }

    public void setCureid(String cureid) {
        this.cureid = cureid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIsshield() {
        return isshield;
    }

    public void setIsshield(String isshield) {
        this.isshield = isshield;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order, and an unset field prints as null, e.g.
        // "LogMemberEntity{id=null, userid=...". A field added to the class must be added here by
        // hand.
        return "LogMemberEntity{" + "id=" + id + ", " + "userid=" + userid + ", " + "password=" + password + ", " + "snsid=" + snsid + ", " + "nickname=" + nickname + ", " + "name=" + name + ", " + "m_comface=" + m_comface + ", " + "s_comface=" + s_comface + ", " + "address=" + address + ", " + "balcony=" + balcony + ", " + "cureid=" + cureid + ", " + "sex=" + sex + ", " + "isshield=" + isshield + ", " + "uid=" + uid + ", " + "eid=" + eid + ", " + "hid=" + hid + "}";
    }
}
