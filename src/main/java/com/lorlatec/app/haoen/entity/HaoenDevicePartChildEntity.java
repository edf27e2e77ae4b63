package com.lorlatec.app.haoen.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One part (sensor, remote...) of a HaoEn gateway. remark is the part's bar code: its 7th
 * character is the part type and its 8th the sub-type. status 5 means offline. The three defend
 * flags say whether the part is armed in each mode. selected and swipeOpen are only the screens'
 * state: not sent by the server and not written to the parcel.
 */
public class HaoenDevicePartChildEntity implements Parcelable {
    private String partId;
    private String name;
    private String remark;
    private int status;
    private boolean lowPower;
    private boolean masterAwayDefend;
    private boolean masterHomeDefend;
    private boolean masterUnDefend;
    private transient boolean selected;
    private transient boolean swipeOpen;

    public String getPartId() {
        return partId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLowPower() {
        return lowPower;
    }

    public boolean isMasterAwayDefend() {
        return masterAwayDefend;
    }

    public void setMasterAwayDefend(boolean masterAwayDefend) {
        this.masterAwayDefend = masterAwayDefend;
    }

    public boolean isMasterHomeDefend() {
        return masterHomeDefend;
    }

    public void setMasterHomeDefend(boolean masterHomeDefend) {
        this.masterHomeDefend = masterHomeDefend;
    }

    public boolean isMasterUnDefend() {
        return masterUnDefend;
    }

    public void setMasterUnDefend(boolean masterUnDefend) {
        this.masterUnDefend = masterUnDefend;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSwipeOpen(boolean swipeOpen) {
        this.swipeOpen = swipeOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads the fields back in this same order.
        dest.writeString(this.partId);
        dest.writeString(this.name);
        dest.writeString(this.remark);
        dest.writeInt(this.status);
        dest.writeByte(this.lowPower ? (byte) 1 : (byte) 0);
        dest.writeByte(this.masterAwayDefend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.masterHomeDefend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.masterUnDefend ? (byte) 1 : (byte) 0);
    }

    public HaoenDevicePartChildEntity() {
    }

    protected HaoenDevicePartChildEntity(Parcel in) {
        this.partId = in.readString();
        this.name = in.readString();
        this.remark = in.readString();
        this.status = in.readInt();
        this.lowPower = in.readByte() != 0;
        this.masterAwayDefend = in.readByte() != 0;
        this.masterHomeDefend = in.readByte() != 0;
        this.masterUnDefend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<HaoenDevicePartChildEntity> CREATOR = new Parcelable.Creator<HaoenDevicePartChildEntity>() {
        @Override
        public HaoenDevicePartChildEntity createFromParcel(Parcel source) {
            return new HaoenDevicePartChildEntity(source);
        }

        @Override
        public HaoenDevicePartChildEntity[] newArray(int size) {
            return new HaoenDevicePartChildEntity[size];
        }
    };
}
