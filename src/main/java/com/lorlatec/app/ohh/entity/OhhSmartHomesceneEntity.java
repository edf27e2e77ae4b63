/*
 * One scene: id, top, name, button_id, owner id, creation time and a list of buttons, with a
 * Parcelable form. Its button list is written as a typed list, unlike OhhSmartHomeGroupEntity,
 * which writes its lists with writeList.
 */
package com.lorlatec.app.ohh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OhhSmartHomesceneEntity implements Parcelable {

	private String id;

	private String top;
	private String name;
	private String button_id;
	private String mid;
	private String createtime;
	/**
	 * Written with writeTypedList and rebuilt with OhhSmartHomebuttonlistEntity.CREATOR, so its
	 * element type must stay a Parcelable with that CREATOR.
	 */
	private ArrayList<OhhSmartHomebuttonlistEntity> buttonlist;

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getButton_id() {
		return button_id;
	}

	public void setButton_id(String button_id) {
		this.button_id = button_id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<OhhSmartHomebuttonlistEntity> getButtonlist() {
		return buttonlist;
	}

	public void setButtonlist(ArrayList<OhhSmartHomebuttonlistEntity> buttonlist) {
		this.buttonlist = buttonlist;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order id, name, button_id, mid, createtime, top, buttonlist must match the read
		// order in the parcel constructor.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.button_id);
		dest.writeString(this.mid);
		dest.writeString(this.createtime);
		dest.writeString(this.top);
		// A typed list carries no class name per element, so the reader has to know the element
		// type, as the constructor does through the CREATOR.
		dest.writeTypedList(this.buttonlist);
	}

	public OhhSmartHomesceneEntity() {
	}

	/**
	 * Reads fields in the same order writeToParcel wrote them; buttonlist comes from
	 * createTypedArrayList rather than a prefilled list.
	 */
	protected OhhSmartHomesceneEntity(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.button_id = in.readString();
		this.mid = in.readString();
		this.createtime = in.readString();
		this.top = in.readString();
		this.buttonlist = in.createTypedArrayList(OhhSmartHomebuttonlistEntity.CREATOR);
	}

	/**
	 * OhhSmartHomeEntity reads scenes with readList and this class's loader, which locates this
	 * CREATOR through the class name that writeList stored with each element.
	 */
	public static final Parcelable.Creator<OhhSmartHomesceneEntity> CREATOR = new Parcelable.Creator<OhhSmartHomesceneEntity>() {
		@Override
		public OhhSmartHomesceneEntity createFromParcel(Parcel source) {
			return new OhhSmartHomesceneEntity(source);
		}

		@Override
		public OhhSmartHomesceneEntity[] newArray(int size) {
			return new OhhSmartHomesceneEntity[size];
		}
	};
}
