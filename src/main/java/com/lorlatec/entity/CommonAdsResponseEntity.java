package com.lorlatec.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_ADVERTISEMENT: {status, msg, advList: [CommonAdsEntity]}. Status "0" is success.
 */
public class CommonAdsResponseEntity extends MessageResponseEntity {

    private ArrayList<CommonAdsEntity> advList;

    public static CommonAdsResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, CommonAdsResponseEntity.class);
    }

    /**
     * Never null.
     */
    public ArrayList<CommonAdsEntity> getAdvList() {
        return advList == null ? new ArrayList<CommonAdsEntity>() : advList;
    }
}
