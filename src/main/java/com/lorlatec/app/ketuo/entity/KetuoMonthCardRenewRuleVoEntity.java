package com.lorlatec.app.ketuo.entity;

/**
 * A Ketuo month card's renewal rule: the default number of months (ruleType: "1", "2", "3", "6"
 * or "12"), the fee per unit in cents (ruleFee) and the units per month (ruleAmount).
 */
public class KetuoMonthCardRenewRuleVoEntity {
    private String ruleType;
    private String ruleAmount;
    private String ruleFee;

    public String getRuleType() {
        return ruleType == null ? "" : ruleType;
    }

    public String getRuleAmount() {
        return ruleAmount;
    }

    public String getRuleFee() {
        return ruleFee;
    }
}
