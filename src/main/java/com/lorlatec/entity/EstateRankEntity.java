package com.lorlatec.entity;

import java.io.Serializable;

/**
 * An estate in the national ranking: name, score and rank, as text.
 */
public class EstateRankEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String score;
    private String rank;

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }
}
