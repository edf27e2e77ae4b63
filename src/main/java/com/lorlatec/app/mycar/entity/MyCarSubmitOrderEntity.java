/*
 * Carries the order reply; its data holds the order number and amount as strings, and the getters
 * return the fields unchanged, so each is null when the reply omits it.
 */
package com.lorlatec.app.mycar.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply of URL_SUBMIT_ORDER: the parking order's number and amount.
 */
public class MyCarSubmitOrderEntity extends MessageResponseEntity {
    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public static class OrderData {
        private String number;
        private String money;

        public String getNumber() {
            return number;
        }

        public String getMoney() {
            return money;
        }
    }
}
