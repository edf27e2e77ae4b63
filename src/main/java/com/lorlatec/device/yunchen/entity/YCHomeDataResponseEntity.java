package com.lorlatec.device.yunchen.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * Reply of the scale's home data: data is the latest measurement, null when there is none.
 */
public class YCHomeDataResponseEntity extends MessageResponseEntity {
	private YCHomeDataEntity data;

	public YCHomeDataResponseEntity() {
		super();
	}

	public static YCHomeDataResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, YCHomeDataResponseEntity.class);
	}

	public YCHomeDataEntity getData() {
		return data;
	}
}
