package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_HOUSEHOLD_CLASS_LIST: {status ("0" = ok), msg, data: [HouseholdClassEntity]}.
 */
public class HouseholdClassResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<HouseholdClassEntity> data;

    /**
     * Null when the text does not parse.
     */
    public static HouseholdClassResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, HouseholdClassResponseEntity.class);
    }

    /**
     * Never null.
     */
    public ArrayList<HouseholdClassEntity> getData() {
        return data == null ? new ArrayList<HouseholdClassEntity>() : data;
    }
}
