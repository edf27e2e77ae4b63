package com.lorlatec.app.shopping.entity;

/**
 * className：TescoScoreShopGoodEntity
 * description：商城首页 积分兑换的商品
 */
public class TescoScoreShopGoodEntity {

    /**
     * Text reads as "" when missing. score is the points needed, either a bare number ("200") or
     * already with its unit ("300分"); score_price is the cash added to the points and reads as
     * "0" when missing.
     */
    private String id;
    private String name;
    private String thumbnail_url;
    private String score;
    private String score_price;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    public String getScore_price() {
        return score_price == null || score_price.length() == 0 ? "0" : score_price;
    }
}
