package com.lorlatec.device.yunchen.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply of one chart category: the points (data, may be null) and the average over them
 * (veg_count, shown under the chart).
 */
public class YCChartDataResponseEntity extends MessageResponseEntity {
	private ArrayList<YCChartDataEntity> data;
	private String veg_count;

	public YCChartDataResponseEntity() {
		super();
	}

	public static YCChartDataResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, YCChartDataResponseEntity.class);
	}

	public ArrayList<YCChartDataEntity> getData() {
		return data;
	}

	public String getVeg_count() {
		return veg_count == null ? "" : veg_count;
	}
}
