package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_DECORATE_PLAN_LIST: {status ("0" = ok), msg, data: [DecoratePlanEntity]}.
 */
public class DecoratePlanResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<DecoratePlanEntity> data;

    /**
     * Null when the text does not parse.
     */
    public static DecoratePlanResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, DecoratePlanResponseEntity.class);
    }

    /**
     * Never null.
     */
    public ArrayList<DecoratePlanEntity> getData() {
        return data == null ? new ArrayList<DecoratePlanEntity>() : data;
    }
}
