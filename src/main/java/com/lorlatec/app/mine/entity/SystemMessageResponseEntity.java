/*
 * Response that holds a list of SystemMessageEntity items and an is_yezhu string, created from
 * JSON text by getInstance through JsonUtils.fromJson.
 */
package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

public class SystemMessageResponseEntity extends MessageResponseEntity {
    private String is_yezhu;
    private ArrayList<SystemMessageEntity> list;

    public static SystemMessageResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, SystemMessageResponseEntity.class);
    }

    /**
     * Returns list exactly as stored, with no empty-list default when it is null.
     */
    public ArrayList<SystemMessageEntity> getList() {
        return list;
    }
}
