/*
 * Holds the prices, scores and totals sent back after a cart quantity change, all as strings. Each
 * getter turns null into "0", and each setter stores its value unchanged, so setting null later
 * reads back as "0".
 */
package com.lorlatec.app.shopping.entity;

/**
 * 购物车数量改变实体
 */
public class GoodCountChangeEntity {
    private String score;
    private String price;
    private String score_price;
    private String total;
    private String total_price;
    private String total_score;

    public String getScore() {
        return score==null?"0":score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrice() {
        return price==null?"0":price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScore_price() {
        return score_price==null?"0":score_price;
    }

    public void setScore_price(String score_price) {
        this.score_price = score_price;
    }

    public String getTotal() {
        // total reads as "0" until it is set or filled in, so a count of zero and a missing count
        // look the same.
        return total==null?"0":total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal_price() {
        return total_price==null?"0":total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_score() {
        return total_score==null?"0":total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }
}
