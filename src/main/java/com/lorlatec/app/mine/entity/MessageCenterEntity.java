/*
 * Read-only record for one message-center entry. Like ManageMessageEntity, it has only getters and
 * no setters or constructor, so its ten string fields are filled by reflection or stay null.
 * Compared with ManageMessageEntity, it drops is_show, time and url and adds message_category,
 * message_type_id and message_ranges.
 */
package com.lorlatec.app.mine.entity;

public class MessageCenterEntity {
    private String id;
    private String message_category;
    private String message_type_id;
    private String message_ranges;
    private String message_content;
    private String message_type;
    private String message_picurl;
    private String message_type_name;
    private String redpoint;
    private String createdate;

    public String getId() {
        return id;
    }
    public String getMessage_type_name() {
        return message_type_name;
    }
    public String getMessage_content() {
        return message_content;
    }
    public String getMessage_type() {
        return message_type;
    }
    public String getMessage_picurl() {
        return message_picurl;
    }
    /**
     * Each getter here returns its field as stored, null included, unlike the defaulting getters
     * in NewOrderMessageEntity.
     */
    public String getRedpoint() {
        return redpoint;
    }
    public String getMessage_category() {
        return message_category;
    }
    public String getMessage_type_id() {
        return message_type_id;
    }
    public String getMessage_ranges() {
        return message_ranges;
    }
    public String getCreatedate() {
        return createdate;
    }
}
