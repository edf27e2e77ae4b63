/*
 * Wraps one order detail as the response's data. getIntance builds the whole response from a JSON
 * string through JsonUtils.fromJson, and getData returns the parsed detail with no null fallback.
 */
package com.lorlatec.app.lifeSteward.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * 小管家订单详情返回实体
 */
public class LifeStewardOrderDetailResponseEntity extends MessageResponseEntity
{
	private LifeStewardOrderDetailEntity data;
	
	public static LifeStewardOrderDetailResponseEntity getIntance(String data)
	{
		return JsonUtils.fromJson(data, LifeStewardOrderDetailResponseEntity.class);
	}

	public LifeStewardOrderDetailEntity getData()
	{
		return data;
	}
	
	
}
