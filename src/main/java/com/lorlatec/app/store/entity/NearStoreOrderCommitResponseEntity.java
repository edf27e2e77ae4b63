package com.lorlatec.app.store.entity;

import com.lorlatec.utils.JsonUtils;

/**
 * 提交订单接口（URL_STORE_ORDER_COMMIT）的返回：status "200"，data 为新订单（order_id, pay_price,
 * countdown 为剩余付款时间，毫秒）。
 */
public class NearStoreOrderCommitResponseEntity {
    /**
     * Parses the place-order reply with getInstance. The nested Order then carries the new order's
     * id, amount to pay and payment countdown. Only status and info get "" defaults, and only
     * order_id is defaulted inside Order.
     */
    private String status;
    private String info;
    private Order data;

    public static NearStoreOrderCommitResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NearStoreOrderCommitResponseEntity.class);
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    /**
     * This has no default and is null when the reply had no data, so callers must check the status
     * or test for null before reading the order.
     */
    public Order getData() {
        return data;
    }

    public static class Order {
        private String order_id;
        private double pay_price;
        /**
         * A long that stays 0 when the reply omits it, which means no time left.
         */
        private long countdown;

        public String getOrder_id() {
            return order_id == null ? "" : order_id;
        }

        public double getPay_price() {
            return pay_price;
        }

        public long getCountdown() {
            return countdown;
        }
    }
}
