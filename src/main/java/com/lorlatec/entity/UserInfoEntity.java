package com.lorlatec.entity;

import java.io.Serializable;

/**
 * 个人中心接口（MAIN_MINE_INFO）返回的用户资料 "vo"。
 */
public class UserInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Getters never return null: a missing value reads as "" (isSetPaypwd as "0"). m_comface is
     * the head image address as sent (absolute).
     */
    private String phone;
    private String nickname;
    private String sex;
    private String m_comface;
    private String qianming;
    private String isSetPaypwd;

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public String getM_comface() {
        return m_comface == null ? "" : m_comface;
    }

    /**
     * 个性签名
     */
    public String getQianming() {
        return qianming == null ? "" : qianming;
    }

    /**
     * 是否已设置交易密码："1" yes, "0" no.
     */
    public String getIsSetPaypwd() {
        return isSetPaypwd == null || isSetPaypwd.length() == 0 ? "0" : isSetPaypwd;
    }
}
