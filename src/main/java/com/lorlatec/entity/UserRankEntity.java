package com.lorlatec.entity;

import java.io.Serializable;

/**
 * A member in the estate's top list (达人): nickname, score, rank and steward level (guanjialevel).
 */
public class UserRankEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname;
    private String score;
    private String rank;
    private String guanjialevel;

    public String getNickname() {
        return nickname;
    }

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }

    public String getGuanjialevel() {
        return guanjialevel;
    }
}
