/*
 * Wraps a server reply whose data is a list of BPChartDataEntity samples; getInstance builds it
 * from a JSON string through JsonUtils, and the status comes from MessageResponseEntity.
 */
package com.lorlatec.device.bloodpressure.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

public class BPChartDataResponseEntity extends MessageResponseEntity {
    private ArrayList<BPChartDataEntity> data;
    public BPChartDataResponseEntity() {
        super();
    }

    public static BPChartDataResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, BPChartDataResponseEntity.class);
    }

	public ArrayList<BPChartDataEntity> getData() {
		return data;
	}
}
