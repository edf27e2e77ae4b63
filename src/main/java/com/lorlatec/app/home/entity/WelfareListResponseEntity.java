/*
 * Parses the welfare list reply and hands out its entries.
 */
package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_WELFARE_LIST: {status, msg, data: [WelfareEntity]}. Status "0" is success.
 */
public class WelfareListResponseEntity extends MessageResponseEntity {

    private ArrayList<WelfareEntity> data;

    public static WelfareListResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, WelfareListResponseEntity.class);
    }

    /**
     * Never null.
     */
    public ArrayList<WelfareEntity> getData() {
        // A missing data array yields a fresh empty list, so callers can loop without a null
        // check; items added to that list are not kept.
        return data == null ? new ArrayList<WelfareEntity>() : data;
    }
}
