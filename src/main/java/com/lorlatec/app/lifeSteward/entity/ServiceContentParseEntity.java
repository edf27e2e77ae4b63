/*
 * Response wrapper whose data is the parsed list of service content items, which getData returns
 * as-is.
 */
package com.lorlatec.app.lifeSteward.entity;

import com.lorlatec.entity.MessageResponseEntity;

import java.util.ArrayList;

/**
 * 服务内容数据实体
 */
public class ServiceContentParseEntity extends MessageResponseEntity
{
	private ArrayList<ServiceContentEntity> data;

	public ArrayList<ServiceContentEntity> getData()
	{
		return data;
	}

	
}
