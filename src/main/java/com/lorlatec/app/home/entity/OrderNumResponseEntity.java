package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * Reply to the order count request: {status, msg, vo: OrderNumEntity}. Status "0" is success.
 * getVo may return null.
 */
public class OrderNumResponseEntity extends MessageResponseEntity {

    private OrderNumEntity vo;

    /**
     * Null for empty or malformed text.
     */
    public static OrderNumResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, OrderNumResponseEntity.class);
    }

    public OrderNumEntity getVo() {
        return vo;
    }
}
