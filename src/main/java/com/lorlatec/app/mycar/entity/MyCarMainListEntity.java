package com.lorlatec.app.mycar.entity;

/**
 * A car on the parking home. type "0" is a month card car (cardtype and expir, the card's end in
 * seconds), "1" a temporary car.
 */
public class MyCarMainListEntity {
    private String card;
    private String type;
    private String cardtype;
    private String expir;

    public String getCard() {
        return card == null ? "" : card;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getCardtype() {
        return cardtype == null ? "" : cardtype;
    }

    public String getExpir() {
        return expir == null ? "" : expir;
    }
}
