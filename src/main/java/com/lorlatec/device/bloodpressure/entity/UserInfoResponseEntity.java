/*
 * Wraps a server reply whose data is one UserInfoEntity; both fragments read it from CacheManager
 * to get the suid, and they treat a null data as an empty suid.
 */
package com.lorlatec.device.bloodpressure.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

public class UserInfoResponseEntity extends MessageResponseEntity {
    private UserInfoEntity data;
    public UserInfoResponseEntity() {
        super();
    }

    public static UserInfoResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, UserInfoResponseEntity.class);
    }
	public UserInfoEntity getData() {
		return data;
	}
}
