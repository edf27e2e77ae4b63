package com.lorlatec.app.ohh.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One button of a group (OhhSmartHomeGroupEntity.buttonlist): a device (dev_id) and one of its operations (act_id). button_id is the server's id of the button.
 */
public class OhhSmartHomebutonlistEntity implements Parcelable {
	private String id;
	private String button_id;
	private String group_id;
	private String name;
	private String dev_id;
	private String dev_name;
	private String act_id;
	/**
	 * Only the screens' selection state; not sent by the server and not written to the parcel.
	 */
	private transient boolean selector;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getButton_id() {
		return button_id;
	}

	public void setButton_id(String button_id) {
		this.button_id = button_id;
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

	public String getDev_id() {
		return dev_id;
	}

	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}

	public String getDev_name() {
		return dev_name;
	}

	public void setDev_name(String dev_name) {
		this.dev_name = dev_name;
	}

	public String getAct_id() {
		return act_id;
	}

	public void setAct_id(String act_id) {
		this.act_id = act_id;
	}

	public boolean getSelector() {
		return selector;
	}

	public void setSelector(boolean selector) {
		this.selector = selector;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel constructor reads the fields back in this same order.
		dest.writeString(this.id);
		dest.writeString(this.button_id);
		dest.writeString(this.group_id);
		dest.writeString(this.name);
		dest.writeString(this.dev_id);
		dest.writeString(this.dev_name);
		dest.writeString(this.act_id);
	}

	public OhhSmartHomebutonlistEntity() {
	}

	protected OhhSmartHomebutonlistEntity(Parcel in) {
		this.id = in.readString();
		this.button_id = in.readString();
		this.group_id = in.readString();
		this.name = in.readString();
		this.dev_id = in.readString();
		this.dev_name = in.readString();
		this.act_id = in.readString();
	}

	public static final Parcelable.Creator<OhhSmartHomebutonlistEntity> CREATOR = new Parcelable.Creator<OhhSmartHomebutonlistEntity>() {
		@Override
		public OhhSmartHomebutonlistEntity createFromParcel(Parcel source) {
			return new OhhSmartHomebutonlistEntity(source);
		}

		@Override
		public OhhSmartHomebutonlistEntity[] newArray(int size) {
			return new OhhSmartHomebutonlistEntity[size];
		}
	};
}
