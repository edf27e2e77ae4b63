package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * Reply of URL_LIVEMANAGER_GET_BALANCE: status "0" and the member's balance in yuan.
 */
public class BalanceResponseEntity extends MessageResponseEntity {
    private String balance;

    public static BalanceResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, BalanceResponseEntity.class);
    }

    /** "0" when the reply had none. */
    public String getBalance() {
        return balance == null || balance.length() == 0 ? "0" : balance;
    }
}
