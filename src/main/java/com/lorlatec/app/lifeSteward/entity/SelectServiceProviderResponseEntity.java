/*
 * Response wrapper whose data is the list of service providers to choose from. getIntance builds
 * it from a JSON string via JsonUtils.
 */
package com.lorlatec.app.lifeSteward.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 选择服务商集合返回实体
 */
public class SelectServiceProviderResponseEntity extends MessageResponseEntity
{
	private ArrayList<SelectServiceProviderEntity> data;
	
	public static SelectServiceProviderResponseEntity getIntance(String data)
	{
		return JsonUtils.fromJson(data, SelectServiceProviderResponseEntity.class);
	}

	public ArrayList<SelectServiceProviderEntity> getData()
	{
		return data;
	}
	
	

}
