/*
 * One control group: its identifiers, owner id, creation time, name and two button lists, plus a
 * delete-mode flag for display. It is a Parcelable whose CREATOR is what OhhSmartHomeEntity uses
 * to rebuild its group list. The flag is not written to the parcel, so a group read back from a
 * parcel always starts with it false.
 */
package com.lorlatec.app.ohh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OhhSmartHomeGroupEntity implements Parcelable {

	/**
	 * Display-only state; writeToParcel leaves it out.
	 */
	private boolean isShowDelect;

	public boolean isShowDelect() {
		return isShowDelect;
	}

	public void setShowDelect(boolean showDelect) {
		isShowDelect = showDelect;
	}

	private String id;

	private String mid;

	private String createtime;

	private String group_id;

	private String name;
	private ArrayList<OhhSmartHomebuttonlistEntity> buttonlist;
	private ArrayList<OhhSmartHomebuttonlistEntity> buttonlist2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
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

	public void setButtonlist2(ArrayList<OhhSmartHomebuttonlistEntity> buttonlist2) {
		this.buttonlist2 = buttonlist2;
	}

	public ArrayList<OhhSmartHomebuttonlistEntity> getButtonlist2() {
		return buttonlist2;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order group_id, id, mid, name, createtime, buttonlist, buttonlist2 differs from
	 * the field declaration order, and the parcel constructor must read in exactly this order or
	 * values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.group_id);
		dest.writeString(this.id);
		dest.writeString(this.mid);
		dest.writeString(this.name);
		dest.writeString(this.createtime);
		dest.writeList(this.buttonlist);
		dest.writeList(this.buttonlist2);
	}

	public OhhSmartHomeGroupEntity() {
	}

	/**
	 * Both button lists are new lists before readList fills them, so getButtonlist is never null
	 * on a group built from a parcel, and the adapter then always shows its grid.
	 */
	protected OhhSmartHomeGroupEntity(Parcel in) {
		this.group_id = in.readString();
		this.id = in.readString();
		this.mid = in.readString();
		this.name = in.readString();
		this.createtime = in.readString();
		this.buttonlist = new ArrayList<OhhSmartHomebuttonlistEntity>();
		in.readList(this.buttonlist, OhhSmartHomebuttonlistEntity.class.getClassLoader());
		this.buttonlist2 = new ArrayList<OhhSmartHomebuttonlistEntity>();
		in.readList(this.buttonlist2, OhhSmartHomebuttonlistEntity.class.getClassLoader());
	}

	/**
	 * OhhSmartHomeEntity reads its group list with createTypedArrayList(CREATOR), which calls
	 * createFromParcel once per element.
	 */
	public static final Parcelable.Creator<OhhSmartHomeGroupEntity> CREATOR = new Parcelable.Creator<OhhSmartHomeGroupEntity>() {
		@Override
		public OhhSmartHomeGroupEntity createFromParcel(Parcel source) {
			return new OhhSmartHomeGroupEntity(source);
		}

		@Override
		public OhhSmartHomeGroupEntity[] newArray(int size) {
			return new OhhSmartHomeGroupEntity[size];
		}
	};
}
