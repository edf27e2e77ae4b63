package com.lorlatec.entity;

import java.io.Serializable;

/**
 * One balance top-up: amount (yuan, as text), how it was paid (paytype, e.g. "微信") and when
 * (createtime, epoch seconds as text).
 */
public class RechargeRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String money;
    private String paytype;
    private String createtime;

    public String getMoney() {
        return money;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getCreatetime() {
        return createtime;
    }
}
