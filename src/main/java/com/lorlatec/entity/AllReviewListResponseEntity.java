package com.lorlatec.entity;

import com.lorlatec.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the reviews of a notice or headline (ALL_REVIEW_LIST_URL):
 * {"status": "0", "msg": "...", "list": [NotificationReview]}; list is null past the last page.
 */
public class AllReviewListResponseEntity extends MessageResponseEntity {

    private ArrayList<NotificationReview> list;

    /** Parses a reply body; null for empty or malformed text. */
    public static AllReviewListResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, AllReviewListResponseEntity.class);
    }

    public ArrayList<NotificationReview> getList() {
        return list;
    }

    /**
     * One review: its id, the author's member id, nickname and small head image (s_comface, a file
     * name under SERVER_IMAGE_URL), the text and the time (epoch seconds as text).
     */
    public static class NotificationReview implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id;
        private String mid;
        private String nickname;
        private String s_comface;
        private String content;
        private String createtime;

        public String getId() {
            return id;
        }

        public String getMid() {
            return mid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getS_comface() {
            return s_comface;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
