package com.lorlatec.entity;

import java.io.Serializable;

/**
 * One 同城活动: its id, title and how many people are interested in it and have applied to it. The counts
 * are decimal strings; getters never return null.
 */
public class MyActivityEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String peopleInterest;
    private String peopleApply;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The activity's title; never null. */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getPeopleInterest() {
        return peopleInterest == null ? "" : peopleInterest;
    }

    public void setPeopleInterest(String peopleInterest) {
        this.peopleInterest = peopleInterest;
    }

    public String getPeopleApply() {
        return peopleApply == null ? "" : peopleApply;
    }

    public void setPeopleApply(String peopleApply) {
        this.peopleApply = peopleApply;
    }
}
