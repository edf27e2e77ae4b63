package com.lorlatec.entity;

import java.io.Serializable;

/**
 * A post as a list row refers to it: its id and the author's nickname.
 */
public class TieziListItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String nickname;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
