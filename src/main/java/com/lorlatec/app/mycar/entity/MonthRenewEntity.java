package com.lorlatec.app.mycar.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply of URL_MONTH_RENEW_MONEY: the renewal choices, the member's balance, whether balance is
 * taken without a password (autopay 1) and the pay types offered ("2" Alipay, "4" WeChat,
 * "5" UnionPay, "6" balance).
 */
public class MonthRenewEntity extends MessageResponseEntity {
    private ArrayList<MonthDataEntity> data;
    private int autopay;
    private String balance;
    private ArrayList<String> paytype;

    /** Never null. */
    public ArrayList<MonthDataEntity> getData() {
        return data == null ? new ArrayList<MonthDataEntity>() : data;
    }

    public int getAutopay() {
        return autopay;
    }

    public String getBalance() {
        return balance;
    }

    public ArrayList<String> getPaytype() {
        return paytype;
    }
}
