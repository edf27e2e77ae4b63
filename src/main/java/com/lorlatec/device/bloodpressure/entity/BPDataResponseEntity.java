/*
 * Wraps a server reply carrying a list of BPDataEntity records, built from a JSON string by
 * getInstance; TabListFragment also gets one back from its preference cache.
 */
package com.lorlatec.device.bloodpressure.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

public class BPDataResponseEntity extends MessageResponseEntity {
    private ArrayList<BPDataEntity> data;

    public BPDataResponseEntity() {
        super();
    }

    public static BPDataResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, BPDataResponseEntity.class);
    }
	public ArrayList<BPDataEntity> getData() {
		return data;
	}

 
 
}
