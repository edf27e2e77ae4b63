package com.lorlatec.app.shopping.entity;

import com.lorlatec.utils.JsonUtils;

/**
 * className：TescoCartSettleResponseEntity
 * description：购物车结算（下单）接口的返回：status "200" 表示下单成功，订单在 data 中
 */
public class TescoCartSettleResponseEntity extends InfoResponseEntity {

    private Order data;

    public static TescoCartSettleResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, TescoCartSettleResponseEntity.class);
    }

    /**
     * Never null: a reply without data reads as an order with empty fields.
     */
    public Order getData() {
        if (data == null) {
            data = new Order();
        }
        return data;
    }

    /**
     * 新下的订单：order_sn is the number shown to the user; the totals are of all its goods.
     */
    public static class Order {
        private String order_id;
        private String order_sn;
        private String nums;
        private String total_price;
        private String total_score;

        public String getOrder_id() {
            return order_id == null ? "" : order_id;
        }

        public String getOrder_sn() {
            return order_sn == null ? "" : order_sn;
        }

        public String getNums() {
            return nums == null ? "0" : nums;
        }

        public String getTotal_price() {
            return total_price == null ? "0" : total_price;
        }

        public String getTotal_score() {
            return total_score == null ? "0" : total_score;
        }
    }
}
