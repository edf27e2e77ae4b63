package com.lorlatec.entity;

import java.io.Serializable;

/**
 * A member's profile as UserInformationActivity shows it: nickname, delivery address
 * (shouhuo_addr), trade (hangye), star sign (xingzuo), home town (jiaxiang), signature (qianming),
 * relationship (qinggan), hobbies (xingqu) and self description (shuoming).
 */
public class MineInformationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname;
    private String shouhuo_addr;
    private String hangye;
    private String xingzuo;
    private String jiaxiang;
    private String qianming;
    private String qinggan;
    private String xingqu;
    private String shuoming;

    public String getNickname() {
        return nickname;
    }

    public String getShouhuo_addr() {
        return shouhuo_addr;
    }

    public String getHangye() {
        return hangye;
    }

    public String getXingzuo() {
        return xingzuo;
    }

    public String getJiaxiang() {
        return jiaxiang;
    }

    public String getQianming() {
        return qianming;
    }

    public String getQinggan() {
        return qinggan;
    }

    public String getXingqu() {
        return xingqu;
    }

    public String getShuoming() {
        return shuoming;
    }
}
