package com.lorlatec.app.neighbor.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * A page of neighbourhood posts: {"status": "0", "msg": "...", "list": [PostEntity]}.
 */
public class CircleResponseEntity extends MessageResponseEntity {

    private ArrayList<PostEntity> list;

    /** Parses a reply body; null for empty or malformed text. */
    public static CircleResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, CircleResponseEntity.class);
    }

    /** The posts; may be null. */
    public ArrayList<PostEntity> getList() {
        return list;
    }
}
