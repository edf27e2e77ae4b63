/*
 * Response that carries a single string payload in data.
 */
package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

public class MessageDataEntity extends MessageResponseEntity {
    private String data;
    public static MessageDataEntity getInstance(String json) {
        return JsonUtils.fromJson(json, MessageDataEntity.class);
    }
    /**
     * Null data becomes "0"; an empty string is returned unchanged.
     */
    public String getData() {
        return data == null ? "0" : data;
    }
}
