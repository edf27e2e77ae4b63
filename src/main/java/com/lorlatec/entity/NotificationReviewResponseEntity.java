package com.lorlatec.entity;

import com.lorlatec.utils.JsonUtils;

/**
 * Reply to a posted review (ALL_REVIEW_URL, SendReviewUrl): {"status": "0", "msg": "...",
 * "score": "5"}; score, the points the review earned, may be absent. Status "401" and "402" carry
 * the reason a review was refused.
 */
public class NotificationReviewResponseEntity extends MessageResponseEntity {

    private String score;

    /** Parses a reply body; null for empty or malformed text. */
    public static NotificationReviewResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NotificationReviewResponseEntity.class);
    }

    public String getScore() {
        return score;
    }
}
