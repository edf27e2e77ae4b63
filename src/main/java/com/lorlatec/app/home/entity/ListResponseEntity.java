package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_GET_ESTATE_ROOM: {"status": "0", "msg": "...", "list": [ListEntity]}; status "401"
 * when the user has no room at the estate.
 */
public class ListResponseEntity extends MessageResponseEntity {

    private ArrayList<ListEntity> list;

    /**
     * Parses a reply body; null for empty or malformed text. (The callers spell it getIntance.)
     */
    public static ListResponseEntity getIntance(String json) {
        return JsonUtils.fromJson(json, ListResponseEntity.class);
    }

    /**
     * The rooms; may be null.
     */
    public ArrayList<ListEntity> getList() {
        return list;
    }
}
