/*
 * Response wrapper that pairs the inherited MessageResponseEntity fields with a message_list of
 * MessageCenterEntity items.
 */
package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

public class MessageCenterResponseEntity extends MessageResponseEntity {
    private ArrayList<MessageCenterEntity> message_list;

    /**
     * Hands the text and this class to JsonUtils.fromJson and returns what it builds.
     */
    public static MessageCenterResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, MessageCenterResponseEntity.class);
    }

    public ArrayList<MessageCenterEntity> getMessage_list() {
        return message_list;
    }
}
