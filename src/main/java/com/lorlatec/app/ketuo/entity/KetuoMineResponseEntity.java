package com.lorlatec.app.ketuo.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * Reply of URL_KETUO_GETGARDLIST: the member's cars in volist.
 */
public class KetuoMineResponseEntity extends MessageResponseEntity {
    private ArrayList<KetuoMineEntity> volist;

    /** Never null. */
    public ArrayList<KetuoMineEntity> getVolist() {
        return volist == null ? new ArrayList<KetuoMineEntity>() : volist;
    }
}
