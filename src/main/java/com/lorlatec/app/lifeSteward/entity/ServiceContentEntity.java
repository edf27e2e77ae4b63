/*
 * Holds one service item: its price, image, type, description, hours and an ordered count, plus an
 * isShowDescription flag. addNum and subtractNum change the count in place, and the whole object
 * can travel as a Parcelable.
 */
package com.lorlatec.app.lifeSteward.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务内容列表实体
 */
public class ServiceContentEntity implements Parcelable
{
	/**
	 * 服务内容实体
	 * isShowDescription: 是否显示服务详情文本框
	 */
	private String id;
	private String serve_name;
	private double price;
	private int num;
	private String img;
	private String type;
	private String description;
	private int hours;
	private boolean isShowDescription;
	
	
	
	public boolean isShowDescription() {
		return isShowDescription;
	}

	public void setShowDescription(boolean isShowDescription) {
		this.isShowDescription = isShowDescription;
	}

	public String getImg() {
		return img;
	}

	
	public int getHours() {
		return hours;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getId() {
		return id;
	}

	public double getPrice() {
		return price;
	}

	public String getServe_name() {
		return serve_name;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public int getNum() {
		return num;
	}
	
	/**
	 * There is no bound or sign check, so a negative argument lowers the count.
	 */
	public void addNum(int num)
	{
		this.num += num;
	}
	
	// 数量不足时清零并返回 false
	public boolean subtractNum(int num)
	{
		// For example, with num at 3, subtracting 2 leaves 1 and returns true, while subtracting 5
		// sets it to 0 and returns false.
		if (this.num >= num)
		{
			this.num -= num;
			return true;
		}
		else
		{
			this.num = 0;
		}
		
		return false;
	}

	public ServiceContentEntity()
	{
		
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must match the read order in the Parcel constructor field by field.
		// Changing one side alone shifts every later value.
		dest.writeString(this.id);
		dest.writeString(this.serve_name);
		dest.writeDouble(this.price);
		dest.writeInt(this.num);
		dest.writeString(this.img);
		dest.writeString(this.type);
		dest.writeString(this.description);
		dest.writeInt(this.hours);
		// The boolean is written as one byte, 1 or 0, because the constructor reads it back with
		// readByte.
		dest.writeByte(this.isShowDescription ? (byte)1 : (byte)0);
	}
	
    public static final Parcelable.Creator<ServiceContentEntity> CREATOR = new Parcelable.Creator<ServiceContentEntity>()
    {
		@Override
		public ServiceContentEntity createFromParcel(Parcel source)
		{
			return new ServiceContentEntity(source);
		}

		@Override
		public ServiceContentEntity[] newArray(int size)
		{
			return new ServiceContentEntity[size];
		}
    };
    
    protected ServiceContentEntity(Parcel in)
    {
        id = in.readString();
        serve_name = in.readString();
        price = in.readDouble();
        num = in.readInt();
        img = in.readString();
        type = in.readString();
        description = in.readString();
        hours = in.readInt();
        // Any nonzero byte reads back as true.
        isShowDescription = in.readByte() != 0;
    }
}
