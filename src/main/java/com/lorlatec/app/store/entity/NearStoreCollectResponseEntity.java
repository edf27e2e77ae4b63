/*
 * Holds the reply of the favourites request: a status and message inherited from
 * MessageResponseEntity plus the groups of favourites. getInstance parses the reply text into this
 * class, and getData is then read for the groups.
 */
package com.lorlatec.app.store.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 我的收藏接口（URL_STORE_COLLECT_LIST）的返回：status "200" 表示成功；data 为两组收藏（店铺、商品）。
 */
public class NearStoreCollectResponseEntity extends MessageResponseEntity {

    private ArrayList<NearStoreCollectFragmentItemTokenEntity> data;

    public static NearStoreCollectResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, NearStoreCollectResponseEntity.class);
    }

    /**
     * Never null: a reply without data reads as no groups.
     */
    public ArrayList<NearStoreCollectFragmentItemTokenEntity> getData() {
        // The new list is stored in data, so every later call returns the same list and anything
        // added to it stays.
        if (data == null) {
            data = new ArrayList<NearStoreCollectFragmentItemTokenEntity>();
        }
        return data;
    }
}
