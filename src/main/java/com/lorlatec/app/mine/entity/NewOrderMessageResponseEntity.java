/*
 * Response whose data field is a list of NewOrderMessageEntity items, built from JSON text by
 * getInstance through JsonUtils.fromJson.
 */
package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

public class NewOrderMessageResponseEntity extends MessageResponseEntity {
    private ArrayList<NewOrderMessageEntity> data;

    public static NewOrderMessageResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NewOrderMessageResponseEntity.class);
    }

    /**
     * Unlike the item getters, this returns data with no null default.
     */
    public ArrayList<NewOrderMessageEntity> getData() {
        return data;
    }
}
