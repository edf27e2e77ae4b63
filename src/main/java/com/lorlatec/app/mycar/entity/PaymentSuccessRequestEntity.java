/*
 * Wraps the paid order's details; getData is null when the reply has no data object.
 */
package com.lorlatec.app.mycar.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply of URL_PAYMENT_SUCCESS.
 */
public class PaymentSuccessRequestEntity extends MessageResponseEntity {
    private PaymentSuccessItemEntity data;

    public PaymentSuccessItemEntity getData() {
        return data;
    }
}
