/*
 * Wraps a server reply whose data is a single BPHomeDataEntity rather than a list; getInstance
 * parses it from JSON, and getData returns null while data is unset.
 */
package com.lorlatec.device.bloodpressure.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

public class BPHomeDataResponseEntity extends MessageResponseEntity {
    private BPHomeDataEntity data;
    public BPHomeDataResponseEntity() {
        super();
    }

    public static BPHomeDataResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, BPHomeDataResponseEntity.class);
    }
	public BPHomeDataEntity getData() {
		return data;
	}
 
}
