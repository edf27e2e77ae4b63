/*
 * Carries a list of order entries as the response data. getIntance parses it from JSON through
 * JsonUtils.
 */
package com.lorlatec.app.lifeSteward.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 小管家订单列表返回实体
 */
public class LifeStewardOrderListResponseEntity extends MessageResponseEntity
{
	private ArrayList<LifeStewardOrderListEntity> data;
	
	public static LifeStewardOrderListResponseEntity getIntance(String data)
	{
		return JsonUtils.fromJson(data, LifeStewardOrderListResponseEntity.class);
	}
	
	public ArrayList<LifeStewardOrderListEntity> getData()
	{
		// Returns the parsed list itself, so changes to it show up in this response.
		return data;
	}

}
