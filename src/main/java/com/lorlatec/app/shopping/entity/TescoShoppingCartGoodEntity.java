package com.lorlatec.app.shopping.entity;

/**
 * className：TescoShoppingCartGoodEntity
 * description：自营购物车中的一行商品
 */
public class TescoShoppingCartGoodEntity {

    /**
     * cart_id names the line in the cart requests, goods_id the goods (its details page). price
     * is the cash per piece, score the points per piece ("0" for plain goods), nums the pieces.
     * Text reads as "" when missing, the numbers as "0" (nums as "1").
     */
    private String cart_id;
    private String goods_id;
    private String name;
    private String thumbnail_url;
    private String price;
    private String score;
    private String nums;
    /** The member's rating of this line of a completed order; absent until it is rated. */
    private Object comment;

    public String getCart_id() {
        return cart_id == null ? "" : cart_id;
    }

    public String getGoods_id() {
        return goods_id == null ? "" : goods_id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }

    public String getPrice() {
        return price == null || price.trim().length() == 0 ? "0" : price.trim();
    }

    public String getScore() {
        return score == null || score.trim().length() == 0 ? "0" : score.trim();
    }

    public String getNums() {
        return nums == null || nums.trim().length() == 0 ? "1" : nums.trim();
    }

    public boolean isRated() {
        return comment != null;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    /**
     * The pieces as a number; 1 when the text is not a number.
     */
    public int getNumsValue() {
        try {
            return Integer.parseInt(getNums());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
