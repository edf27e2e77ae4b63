package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_HOUSEHOLD_GOODS_LIST: {status ("0" = ok), msg, data: [HouseholdGoodsEntity]}.
 */
public class HouseholdGoodsResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<HouseholdGoodsEntity> data;

    /**
     * Null when the text does not parse.
     */
    public static HouseholdGoodsResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, HouseholdGoodsResponseEntity.class);
    }

    /**
     * Never null.
     */
    public ArrayList<HouseholdGoodsEntity> getData() {
        return data == null ? new ArrayList<HouseholdGoodsEntity>() : data;
    }
}
