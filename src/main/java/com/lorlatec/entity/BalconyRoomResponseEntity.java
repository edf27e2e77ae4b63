package com.lorlatec.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to VERIFY_INFO_BALCONY_ROOM, the estate's buildings and their rooms for the identity
 * check: {"status": "0", "msg": "...", "list": [{"balcony": ..., "rooms": [...]}]}. Status "0" is
 * success.
 */
public class BalconyRoomResponseEntity extends MessageResponseEntity {

    private ArrayList<BalconyRoomEntity> list;

    /**
     * Parses a reply body (Gson, through JsonUtils); null for empty or malformed text.
     */
    public static BalconyRoomResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, BalconyRoomResponseEntity.class);
    }

    /**
     * The buildings in display order; may be null.
     */
    public ArrayList<BalconyRoomEntity> getList() {
        return list;
    }
}
