package com.lorlatec.app.neighbor.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * Reply to TIEZI_LIST_ZAN_URL, which toggles the member's praise of a post:
 * {"status": "0", "msg": "...", "is_zan": "1"} ("1" = now praised, "0" = praise taken back).
 */
public class CancelPraiseEntity extends MessageResponseEntity {

    private String is_zan;

    /** Parses a reply body; null for empty or malformed text. */
    public static CancelPraiseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, CancelPraiseEntity.class);
    }

    public String getIs_zan() {
        return is_zan;
    }
}
