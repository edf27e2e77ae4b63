package com.lorlatec.app.home.entity;

/**
 * 积分拍卖品：title, the current bid in points (price) and the end of the auction in seconds since
 * the epoch.
 */
public class IntegralAuctionEntity {

    private String id;
    private String title;
    private String price = "0";
    private String end_time = "0";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getEnd_time() {
        return end_time;
    }
}
