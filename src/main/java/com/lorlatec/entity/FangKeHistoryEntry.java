package com.lorlatec.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to ErWeiMaLiShiNew, the member's past visitor passes: {"status": "0", "msg": "...",
 * "data": [ListFangKeHistoryEntry]}, newest first; status "401" when there are none.
 */
public class FangKeHistoryEntry extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<ListFangKeHistoryEntry> data;

    /**
     * Parses a reply body. Never null: empty or malformed text gives an entry with status "" and
     * no data, since the caller reads the status at once.
     */
    public static FangKeHistoryEntry getInstance(String json) {
        FangKeHistoryEntry entry = JsonUtils.fromJson(json, FangKeHistoryEntry.class);
        if (entry == null) {
            entry = new FangKeHistoryEntry();
        }
        if (entry.getStatus() == null) {
            entry.setStatus("");
        }
        return entry;
    }

    /**
     * The passes; may be null.
     */
    public ArrayList<ListFangKeHistoryEntry> getData() {
        return data;
    }
}
