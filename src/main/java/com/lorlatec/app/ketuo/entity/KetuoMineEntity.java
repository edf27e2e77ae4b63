package com.lorlatec.app.ketuo.entity;

/**
 * A car bound to the member at a Ketuo car park.
 */
public class KetuoMineEntity {
    private String card;

    public String getCard() {
        return card == null ? "" : card;
    }
}
