package com.lorlatec.entity;

import java.io.Serializable;

/**
 * One red-packet credit: amount (yuan, as text), where it came from (title) and when (createtime,
 * epoch seconds as text).
 */
public class RedpackageRechargeRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String money;
    private String title;
    private String createtime;

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }
}
