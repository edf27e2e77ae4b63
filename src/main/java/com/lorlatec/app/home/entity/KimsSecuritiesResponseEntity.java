package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_LIVEMANAGER_LIVECHILIST: {status ("0" = ok), msg, volist: [KimsSecuritiesEntity]}.
 */
public class KimsSecuritiesResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<KimsSecuritiesEntity> volist;

    /**
     * Null when the text does not parse.
     */
    public static KimsSecuritiesResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, KimsSecuritiesResponseEntity.class);
    }

    /**
     * May return null.
     */
    public ArrayList<KimsSecuritiesEntity> getVolist() {
        return volist;
    }
}
