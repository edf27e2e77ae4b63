package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * Reply to URL_LIVEMANAGER_GET_DAIJINQUAN (one voucher found by its number): {status ("0" = found),
 * msg, vo: KimsSecuritiesEntity}.
 */
public class KimsSecuritieResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private KimsSecuritiesEntity vo;

    /**
     * Null when the text does not parse.
     */
    public static KimsSecuritieResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, KimsSecuritieResponseEntity.class);
    }

    public KimsSecuritiesEntity getVo() {
        return vo;
    }
}
