package com.lorlatec.app.shopping.entity;

/**
 * className：TescoTopicsEntity
 * description：商城专题
 */
public class TescoTopicsEntity {

    /**
     * Getters never return null: a missing value reads as "". show_type "1" marks a nationwide
     * topic. An empty target_url makes the page address from style (the page) and id.
     */
    private String id;
    private String title;
    private String cover_pic;
    private String show_type;
    private String target_url;
    private String style;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCover_pic() {
        return cover_pic == null ? "" : cover_pic;
    }

    public String getShow_type() {
        return show_type == null ? "" : show_type;
    }

    public String getTarget_url() {
        return target_url == null ? "" : target_url;
    }

    public String getStyle() {
        return style == null ? "" : style;
    }
}
