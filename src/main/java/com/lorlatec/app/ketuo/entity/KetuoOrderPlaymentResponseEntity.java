package com.lorlatec.app.ketuo.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply of URL_KETUO_LINSHIJIAOFEI: the stay to pay for and the pay types offered.
 */
public class KetuoOrderPlaymentResponseEntity extends MessageResponseEntity {
    private KetuoOrderPlaymentVoEntity vo;
    private ArrayList<String> paytypelist;

    public KetuoOrderPlaymentVoEntity getVo() {
        return vo;
    }

    public ArrayList<String> getPaytypelist() {
        return paytypelist;
    }
}
