package com.lorlatec.app.order.entity;

import java.io.Serializable;

/**
 * The service order the user is looking at, kept on the application so a detail screen can show
 * its state again on return. status: 0 to pay, 1 and 2 to accept, 3 to review, 4 done, 5 and 6
 * cancelled.
 */
public class ServiceOrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;

    public ServiceOrderEntity() {
        super();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
