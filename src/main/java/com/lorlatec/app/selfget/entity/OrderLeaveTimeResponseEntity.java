package com.lorlatec.app.selfget.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply of VEGETABLEORDER_ORDER_LEAVE_TIME: seconds left to pay the order.
 */
public class OrderLeaveTimeResponseEntity extends MessageResponseEntity {
    private String leave_time;

    public String getLeave_time() {
        return leave_time;
    }
}
