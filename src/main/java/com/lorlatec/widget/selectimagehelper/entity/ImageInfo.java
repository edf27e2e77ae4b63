/*
 * A Parcelable record that ties a folder path to a half-open range of list positions. It is used
 * to find which folder the image at a given position belongs to.
 */
package com.lorlatec.widget.selectimagehelper.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {

    private String path;
    private int startIndex;
    private int endIndex;

    public ImageInfo(String path) {
        this.path = path;
    }

    /**
     * 是否包含某个位置
     */
    public boolean containsPosition(int position) {
        // Start is inclusive and end exclusive: with start 5 and end 8, positions 5, 6 and 7
        // match. Both indices default to 0, so an info whose indices were never set matches no
        // position.
        return position >= startIndex && position < endIndex;
    }

    public String getPath() {
        return path;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads start, then end, then
        // path.
        dest.writeInt(this.startIndex);
        dest.writeInt(this.endIndex);
        dest.writeString(this.path);
    }

    protected ImageInfo(Parcel in) {
        this.startIndex = in.readInt();
        this.endIndex = in.readInt();
        this.path = in.readString();
    }

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
