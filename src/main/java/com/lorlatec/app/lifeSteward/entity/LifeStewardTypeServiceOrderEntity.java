/*
 * Plain holder for one bookable type entry: a title, a logo stored as an int, and a flag saying
 * whether the entry can be removed.
 */
package com.lorlatec.app.lifeSteward.entity;

/**
* 类说明：小管家类型预约服务实体
*/
public class LifeStewardTypeServiceOrderEntity
{
	private String title;
	// 类型logo
	private int typeLogo;
	// 是否可移除
	private boolean canRemove = true;
	
	/**
	 * Leaves canRemove at its default of true, typeLogo at 0 and title null.
	 */
	public LifeStewardTypeServiceOrderEntity()
	{
		
	}
	
	public LifeStewardTypeServiceOrderEntity(int typeLogo, String title, boolean canRemove)
	{
		this.typeLogo = typeLogo;
		this.title = title;
		this.canRemove = canRemove;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public boolean isCanRemove()
	{
		return canRemove;
	}

	public int getTypeLogo()
	{
		return typeLogo;
	}

	public void setTypeLogo(int typeLogo)
	{
		this.typeLogo = typeLogo;
	}

	public void setCanRemove(boolean canRemove)
	{
		this.canRemove = canRemove;
	}
	
	
}
