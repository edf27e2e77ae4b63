package com.lorlatec.app.shopping.entity;

/**
 * className：TescoShoppingCartNumEntity
 * description：自营购物车数量接口的返回（status "200" 表示成功，数量在 data.cnt 中）
 */
public class TescoShoppingCartNumEntity {

    /**
     * status reads as "" when missing. data is never null: a reply without it reads as a count
     * of "0".
     */
    private String status;
    private CartNum data;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public CartNum getData() {
        if (data == null) {
            data = new CartNum();
        }
        return data;
    }

    /**
     * 购物车数量
     */
    public static class CartNum {
        private String cnt;

        public String getCnt() {
            return cnt == null || cnt.trim().length() == 0 ? "0" : cnt.trim();
        }
    }
}
