package com.lorlatec.app.store.entity;

/**
 * 周边商家购物车中的一个商品：nums is the stock, cart_nums the count in the cart. select is the
 * screen's tick. The line total (count x price) is kept here so that a count change can report
 * how much the total moved.
 */
public class NearStoreShoppingGoodsEntity {
    private int id;
    private int cart_id;
    private int merchant_id;
    private String name;
    private String sku;
    private String thumbnail_url;
    private double price;
    private int nums;
    private int cart_nums;
    private transient boolean select;
    /** The line total; below 0 until first read. */
    private transient double totalPrice = -1;

    public int getId() {
        return id;
    }

    public int getCart_id() {
        return cart_id;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getSku() {
        return sku == null ? "" : sku;
    }

    public String getThumbnail_url() {
        return thumbnail_url == null ? "" : thumbnail_url;
    }

    public double getPrice() {
        return price;
    }

    public int getNums() {
        return nums;
    }

    /** Out of stock. */
    public boolean isOos() {
        return nums <= 0;
    }

    public int getCart_nums() {
        return cart_nums;
    }

    /**
     * Stores a new count and returns it; returns 0 and keeps the old count when the stock is
     * smaller than the count asked for.
     */
    public int setCart_nums(int count) {
        getTotalPrice();
        if (count > nums) {
            return 0;
        }
        cart_nums = count;
        return count;
    }

    /** Empties the line: count and line total 0. */
    public void emptyCartNums() {
        cart_nums = 0;
        totalPrice = 0;
    }

    public double getTotalPrice() {
        if (totalPrice < 0) {
            totalPrice = round(cart_nums * price);
        }
        return totalPrice;
    }

    /**
     * The line now holds count pieces at price: the line total becomes count x price, and what
     * it grew by is returned.
     */
    public double addGoods(int count, double price) {
        double before = getTotalPrice();
        totalPrice = round(count * price);
        return round(totalPrice - before);
    }

    /** count pieces at price left the line: takes count x price off the line total and returns it. */
    public double removeGoods(int count, double price) {
        double removed = round(count * price);
        totalPrice = Math.max(0, round(getTotalPrice() - removed));
        return removed;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
