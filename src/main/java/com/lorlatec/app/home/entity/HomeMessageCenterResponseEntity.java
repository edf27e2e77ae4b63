package com.lorlatec.app.home.entity;

import com.lorlatec.app.mine.entity.MessageCenterEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_HOME_MESSAGE_CENTER: {status, msg, message: {data: [MessageCenterEntity]}}, the
 * notices the home tab rotates.
 */
public class HomeMessageCenterResponseEntity extends MessageResponseEntity {

    private Message message;

    public static HomeMessageCenterResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json,
                HomeMessageCenterResponseEntity.class);
    }

    /**
     * Never null: a reply without message reads as an empty one.
     */
    public Message getMessage() {
        return message == null ? new Message() : message;
    }

    public static class Message {
        private ArrayList<MessageCenterEntity> data;

        /**
         * May return null.
         */
        public ArrayList<MessageCenterEntity> getData() {
            return data;
        }
    }
}
