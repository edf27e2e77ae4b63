package com.lorlatec.entity;

import java.io.Serializable;

/**
 * What a web view screen is opened with, put into the intent as the Serializable extra
 * "webIntentEntity": the page's url, its title (may be null) and whether it is an intelligent
 * (smart home) page, which only the home's option links set.
 */
public class WebIntentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String title;
    private boolean intelligent;

    public WebIntentEntity(String url) {
        this(url, null, false);
    }

    public WebIntentEntity(String url, String title) {
        this(url, title, false);
    }

    public WebIntentEntity(String url, String title, boolean intelligent) {
        this.url = url;
        this.title = title;
        this.intelligent = intelligent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIntelligent() {
        return intelligent;
    }
}
