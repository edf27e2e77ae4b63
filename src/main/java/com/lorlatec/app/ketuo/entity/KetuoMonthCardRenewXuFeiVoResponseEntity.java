package com.lorlatec.app.ketuo.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply of URL_KETUO_YUEKAXUFEI: the card to renew and the pay types offered ("2", "4", "5").
 */
public class KetuoMonthCardRenewXuFeiVoResponseEntity extends MessageResponseEntity {
    private KetuoMonthCardRenewXuFeiVoEntity vo;
    private ArrayList<String> paytypelist;

    public KetuoMonthCardRenewXuFeiVoEntity getVo() {
        return vo;
    }

    public ArrayList<String> getPaytypelist() {
        return paytypelist;
    }
}
