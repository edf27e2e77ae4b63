/*
 * Carries a chosen service id and an order quantity, and can be passed between Android components
 * as a Parcelable.
 */
package com.lorlatec.app.lifeSteward.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务内容实体
 */
public class SelectServiceContentEntity implements Parcelable
{
	// 服务ID
	private String serviceId = null;
	// 订购数量
	private int num = 0;
	
	public String getServiceId()
	{
		return serviceId;
	}
	
	public int getNum()
	{
		return num;
	}

	public SelectServiceContentEntity()
	{
		
	}
	
	public SelectServiceContentEntity(String serviceId, int num)
	{
		this.serviceId = serviceId;
		this.num = num;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(serviceId);
		dest.writeInt(num);
	}
	
    /**
     * Required static field that the platform uses to rebuild instances from a Parcel and to
     * create typed arrays.
     */
    public static final Parcelable.Creator<SelectServiceContentEntity> CREATOR = new Parcelable.Creator<SelectServiceContentEntity>()
    {
		@Override
		public SelectServiceContentEntity createFromParcel(Parcel source)
		{
			return new SelectServiceContentEntity(source);
		}

		@Override
		public SelectServiceContentEntity[] newArray(int size)
		{
			return new SelectServiceContentEntity[size];
		}
    };
    
    protected SelectServiceContentEntity(Parcel in)
    {
        serviceId = in.readString();
        num = in.readInt();
    }
}
