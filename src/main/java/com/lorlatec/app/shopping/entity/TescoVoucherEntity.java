/*
 * Carries one shop voucher between screens as a Parcelable. The constructor that reads a Parcel
 * and writeToParcel must handle the same eight fields in the same order: six strings, then two
 * flags stored as single bytes. CREATOR is what Android uses to rebuild an instance from a Parcel.
 * Getters turn a missing string into "" or, for the two numeric ones, into "0".
 */
package com.lorlatec.app.shopping.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * className：TescoVoucherEntity
 * description：店铺代金券。price is the face value shown in the list, voucher_price the amount it
 * takes off an order; end_time is in milliseconds. selected and details are screen state only.
 */
public class TescoVoucherEntity implements Parcelable {
    private String vid;
    private String name;
    private String price;
    private String voucher_price;
    private String end_time;
    private String text;
    /**
     * selected and details are written into the parcel as well, so the screen state travels with
     * the voucher when it is passed to another screen.
     */
    private boolean selected;
    private boolean details;

    public TescoVoucherEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on
     * only one side shifts every later value, so name would be read where vid was written.
     */
    protected TescoVoucherEntity(Parcel in) {
        vid = in.readString();
        name = in.readString();
        price = in.readString();
        voucher_price = in.readString();
        end_time = in.readString();
        text = in.readString();
        // A boolean travels as one byte, and any non-zero byte reads back as true, which matches
        // the 1 or 0 written in writeToParcel.
        selected = in.readByte() != 0;
        details = in.readByte() != 0;
    }

    public static final Creator<TescoVoucherEntity> CREATOR = new Creator<TescoVoucherEntity>() {
        @Override
        public TescoVoucherEntity createFromParcel(Parcel in) {
            return new TescoVoucherEntity(in);
        }

        @Override
        public TescoVoucherEntity[] newArray(int size) {
            return new TescoVoucherEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vid);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(voucher_price);
        dest.writeString(end_time);
        dest.writeString(text);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (details ? 1 : 0));
    }

    public String getVid() {
        return vid == null ? "" : vid;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    /** "0" when missing, so it always parses as a number. */
    public String getVoucher_price() {
        return voucher_price == null || voucher_price.length() == 0 ? "0" : voucher_price;
    }

    /** "0" when missing, so it always parses as a number. */
    public String getEnd_time() {
        return end_time == null || end_time.length() == 0 ? "0" : end_time;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDetails() {
        return details;
    }

    public void setIsDetails(boolean details) {
        this.details = details;
    }
}
