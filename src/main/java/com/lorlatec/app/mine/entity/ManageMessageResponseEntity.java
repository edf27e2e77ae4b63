/*
 * Response wrapper that adds a message_list of ManageMessageEntity items to the fields inherited
 * from MessageResponseEntity.
 */
package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

public class ManageMessageResponseEntity extends MessageResponseEntity {
    private ArrayList<ManageMessageEntity> message_list;

    /**
     * Passes the text and this class to JsonUtils.fromJson and returns its result unchanged.
     */
    public static ManageMessageResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, ManageMessageResponseEntity.class);
    }

    public ArrayList<ManageMessageEntity> getMessage_list() {
        return message_list;
    }
}
