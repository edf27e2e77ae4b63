package com.lorlatec.entity;

import java.io.Serializable;

/**
 * 个人中心接口（MAIN_MINE_INFO）返回的账户数据 "data"：余额、积分、积分排名。
 */
public class UserOtherInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * balance reads as "0.00", score as "0" and score_rank as "" when missing, so balance and
     * score always parse as numbers.
     */
    private String balance;
    private String score;
    private String score_rank;

    public String getBalance() {
        return balance == null || balance.trim().length() == 0 ? "0.00" : balance.trim();
    }

    public String getScore() {
        return score == null || score.trim().length() == 0 ? "0" : score.trim();
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore_rank() {
        return score_rank == null ? "" : score_rank;
    }
}
