/*
 * Read-only holder for one managed message record. It has ten private string fields, getters only,
 * and no setters or constructor, so values can arrive only through reflection, such as a JSON
 * mapper. Any field not filled stays null.
 */
package com.lorlatec.app.mine.entity;

public class ManageMessageEntity{
    private String id;
    private String is_show;
    private String time;
    private String message_content;
    private String message_type;
    private String message_picurl;
    private String message_type_name;
    /**
     * redpoint and is_show are kept as strings, not booleans, so callers must compare the text
     * themselves, and a null passes straight through.
     */
    private String redpoint;
    private String createdate;
    private String url;

    public String getIs_show() {
        return is_show;
    }
    public String getTime() {
        return time;
    }
    public String getId() {
        return id;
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
    public String getMessage_type_name() {
        return message_type_name;
    }
    public String getRedpoint() {
        return redpoint;
    }
    public String getCreatedate() {
        return createdate;
    }
    public String getUrl() {
        return url;
    }
}
