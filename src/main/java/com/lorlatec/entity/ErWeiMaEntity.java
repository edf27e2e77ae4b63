package com.lorlatec.entity;

/**
 * Reply to FangKeErWeiMa, a new visitor pass: {"status": "0", "msg": "...", "code": "..."}; code is
 * the pass's check code that the QR image carries.
 */
public class ErWeiMaEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private String code;

    public String getCode() {
        return code;
    }
}
