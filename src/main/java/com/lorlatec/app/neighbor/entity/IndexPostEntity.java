package com.lorlatec.app.neighbor.entity;

/**
 * A post in a member's own post list (personal index): a PostEntity with its comment time
 * "cmttime" (epoch seconds as text), which the list shows.
 */
public class IndexPostEntity extends PostEntity {

    private static final long serialVersionUID = 1L;

    private String cmttime;

    public String getCmttime() {
        return cmttime;
    }
}
