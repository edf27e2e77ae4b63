package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * A home-decoration plan of URL_DECORATE_PLAN_LIST: id, title and summary (style, size, budget).
 */
public class DecoratePlanEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String summary;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
