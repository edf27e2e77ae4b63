package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_HQ_SQJR: {status ("200" = ok), msg, data: [LorlatecFinanceEntity]}.
 */
public class LorlatecFinanceResponseEntity extends MessageResponseEntity {

    private ArrayList<LorlatecFinanceEntity> data;

    /**
     * Null when the text does not parse.
     */
    public static LorlatecFinanceResponseEntity getIntance(String json) {
        return JsonUtils.fromJson(json, LorlatecFinanceResponseEntity.class);
    }

    /**
     * May return null.
     */
    public ArrayList<LorlatecFinanceEntity> getData() {
        return data;
    }
}
