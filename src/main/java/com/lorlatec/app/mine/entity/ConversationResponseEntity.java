/*
 * Wraps the conversation-list reply: getInstance passes the whole JSON text to JsonUtils.fromJson,
 * which builds the object and fills list from the reply's conversation entries.
 */
package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_CONVERSATION_LIST: {status ("0" = ok), msg, list: [ConversationEntity]}.
 */
public class ConversationResponseEntity extends MessageResponseEntity {

    private ArrayList<ConversationEntity> list;

    public static ConversationResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, ConversationResponseEntity.class);
    }

    /**
     * May return null.
     */
    public ArrayList<ConversationEntity> getList() {
        return list;
    }
}
