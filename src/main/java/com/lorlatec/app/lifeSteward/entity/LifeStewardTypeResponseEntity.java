/*
 * Response wrapper whose data is the list of life steward type entries. getIntance builds it from
 * a JSON string through JsonUtils, and getData returns the list as parsed.
 */
package com.lorlatec.app.lifeSteward.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 小管家类型返回实体
 */
public class LifeStewardTypeResponseEntity extends MessageResponseEntity
{
	private ArrayList<LifeStewardTypeEntity> data;
	
	public static LifeStewardTypeResponseEntity getIntance(String data)
	{
		return JsonUtils.fromJson(data, LifeStewardTypeResponseEntity.class);
	}

	public ArrayList<LifeStewardTypeEntity> getData()
	{
		return data;
	}
	
	

}
