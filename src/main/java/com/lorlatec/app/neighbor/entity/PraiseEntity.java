package com.lorlatec.app.neighbor.entity;

import java.io.Serializable;

/**
 * One member who praised a post: {"nickname": "...", "s_comface": "..."} (s_comface is the small
 * head image URL).
 */
public class PraiseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname;
    private String s_comface;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getS_comface() {
        return s_comface;
    }

    public void setS_comface(String s_comface) {
        this.s_comface = s_comface;
    }
}
