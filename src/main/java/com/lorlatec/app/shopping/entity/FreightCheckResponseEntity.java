/*
 * Parses a freight check response body into this type, which adds an is_change flag to the
 * inherited message fields.
 */
package com.lorlatec.app.shopping.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * className：FreightCheckResponseEntity
 * description：检查运费响应
 */

public class FreightCheckResponseEntity extends MessageResponseEntity{
    private String is_change;

    public static FreightCheckResponseEntity getInstance(String body){
        return JsonUtils.fromJson(body,FreightCheckResponseEntity.class);
    }

    public String getIs_change() {
        // Returns null when the field is absent.
        return is_change;
    }
}
