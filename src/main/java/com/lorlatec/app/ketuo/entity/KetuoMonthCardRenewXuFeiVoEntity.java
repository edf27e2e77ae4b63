package com.lorlatec.app.ketuo.entity;

/**
 * The month card to renew: its id and its current end (validTo).
 */
public class KetuoMonthCardRenewXuFeiVoEntity {
    private String cardId;
    private String validTo;

    public String getCardId() {
        return cardId;
    }

    public String getValidTo() {
        return validTo;
    }
}
