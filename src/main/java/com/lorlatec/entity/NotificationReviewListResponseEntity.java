package com.lorlatec.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * A page of a notice's reviews (NOTIFICATION_REVIEW_LIST_URL):
 * {"status": "0", "msg": "...", "revList": [NotificationReview]}; revList is null past the last
 * page.
 */
public class NotificationReviewListResponseEntity extends MessageResponseEntity {

    private ArrayList<NotificationReview> revList;

    /** Parses a reply body; null for empty or malformed text. */
    public static NotificationReviewListResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NotificationReviewListResponseEntity.class);
    }

    public ArrayList<NotificationReview> getRevList() {
        return revList;
    }

    /** One review, with the fields of {@link AllReviewListResponseEntity.NotificationReview}. */
    public static class NotificationReview extends AllReviewListResponseEntity.NotificationReview {
        private static final long serialVersionUID = 1L;
    }
}
