package com.lorlatec.app.ketuo.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply of a Ketuo pay request: the trade number (pid) and the amount in cents (payable).
 */
public class KetuoOrderPayResponseEntity extends MessageResponseEntity {
    private String pid;
    private String payable;

    public String getPid() {
        return pid;
    }

    public String getPayable() {
        return payable;
    }
}
