/*
 * Parsed smart-home response holding a status, a message, a list of scenes and a list of groups.
 * getInstance builds it from JSON with JsonUtils, and the Parcelable methods let it be passed
 * inside an Intent or Bundle.
 */
package com.lorlatec.app.ohh.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

public class OhhSmartHomeEntity implements Parcelable {
	private String status;
	private String msg;

	private ArrayList<OhhSmartHomesceneEntity> scene;

	private ArrayList<OhhSmartHomeGroupEntity> group;

	/**
	 * Returns whatever JsonUtils.fromJson produces for the whole response text.
	 */
	public static OhhSmartHomeEntity getInstance(String json) {
		return JsonUtils.fromJson(json, OhhSmartHomeEntity.class);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ArrayList<OhhSmartHomesceneEntity> getScene() {
		return scene;
	}

	public void setScene(ArrayList<OhhSmartHomesceneEntity> scene) {
		this.scene = scene;
	}

	public ArrayList<OhhSmartHomeGroupEntity> getGroup() {
		return group;
	}

	public void setGroup(ArrayList<OhhSmartHomeGroupEntity> group) {
		this.group = group;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written in the order status, msg, scene, group; scene goes through writeList and
	 * group through writeTypedList, so the constructor must use readList and createTypedArrayList
	 * in that same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.status);
		dest.writeString(this.msg);
		dest.writeList(this.scene);
		dest.writeTypedList(this.group);
	}

	public OhhSmartHomeEntity() {
	}

	protected OhhSmartHomeEntity(Parcel in) {
		this.status = in.readString();
		this.msg = in.readString();
		// scene is always a new list here before readList fills it.
		this.scene = new ArrayList<OhhSmartHomesceneEntity>();
		in.readList(this.scene, OhhSmartHomesceneEntity.class.getClassLoader());
		this.group = in.createTypedArrayList(OhhSmartHomeGroupEntity.CREATOR);
	}

	public static final Parcelable.Creator<OhhSmartHomeEntity> CREATOR = new Parcelable.Creator<OhhSmartHomeEntity>() {
		@Override
		public OhhSmartHomeEntity createFromParcel(Parcel source) {
			return new OhhSmartHomeEntity(source);
		}

		@Override
		public OhhSmartHomeEntity[] newArray(int size) {
			return new OhhSmartHomeEntity[size];
		}
	};
}
