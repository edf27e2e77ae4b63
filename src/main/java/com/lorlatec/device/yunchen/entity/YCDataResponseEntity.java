/*
 * Reply with one page of saved measurements, parsed from JSON by getInstance; the list page treats
 * a null or empty page as the end of the records.
 */
package com.lorlatec.device.yunchen.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * One page of saved scale measurements; data may be null.
 */
public class YCDataResponseEntity extends MessageResponseEntity {
	private ArrayList<YCDataEntity> data;

	public YCDataResponseEntity() {
		super();
	}

	public static YCDataResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, YCDataResponseEntity.class);
	}

	public ArrayList<YCDataEntity> getData() {
		return data;
	}
}
