/*
 * A photo entry that can be passed in a Parcel. Its own fields are filled one by one through
 * setters, after the eight-argument constructor sets the inherited ones. writeToParcel and the
 * Parcel constructor must list the same 20 values in the same order: the eight inherited file
 * fields, the nine photo fields, then label, isLabel and level. getMediaType always returns
 * MEDIA_TYPE_PHOTO, so code holding a plain IListItem can tell photos apart.
 */
package com.welrovio.deeptalk.talk.meeting.bean;

import android.os.Parcel;

/**
 * Photo item: the shared IListItem fields plus what the media store tells about the picture. It
 * parcels its own fields after the shared ones, in one fixed order. A label row (a header in a
 * grouped list) is an Image with isLabel set and only the label text filled.
 */
public class Image extends IListItem {

    /**
     * A long time value, unlike the inherited date, which is a String.
     */
    public long originalDate;
    public String originalMimeType;
    public int orientation;
    public int width;
    public int height;
    public String description;
    public int isPrivate;
    public String bucketId;
    public String bucketDisplayName;

    /**
     * Every field keeps its default: null, 0 or false.
     */
    public Image() {
    }

    /**
     * Photos carry no duration; it stays 0.
     */
    public Image(String path, String parentPath, String date, String mimeType, String name, String title, long size, long id) {
        // Passes 0 as the last argument to IListItem's constructor.
        super(path, parentPath, date, mimeType, name, title, size, id, 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected Image(Parcel in) {
        // The first eight reads are the inherited fields, in the same order the writer uses.
        path = in.readString();
        parentPath = in.readString();
        date = in.readString();
        mimeType = in.readString();
        name = in.readString();
        title = in.readString();
        // size and id are longs; reading them with the wrong type, or out of order, would shift
        // every value after them.
        size = in.readLong();
        id = in.readLong();
        originalDate = in.readLong();
        originalMimeType = in.readString();
        orientation = in.readInt();
        width = in.readInt();
        height = in.readInt();
        description = in.readString();
        isPrivate = in.readInt();
        bucketId = in.readString();
        bucketDisplayName = in.readString();
        // label, isLabel and level come last on both sides.
        label = in.readString();
        // The boolean arrives as one byte; any nonzero value means true.
        isLabel = in.readByte() != 0;
        level = in.readInt();
    }

    /**
     * The setters just assign; nothing is checked or derived.
     */
    public void setOriginalDate(long originalDate) {
        this.originalDate = originalDate;
    }

    public void setOriginalMimeType(String originalMimeType) {
        this.originalMimeType = originalMimeType;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_PHOTO;
    }

    @Override
    public String toString() {
        // Lists only the size, orientation and album name, then appends the inherited text after
        // "----".
        return "Image{" +
                "width=" + width +
                ", height=" + height +
                ", orientation=" + orientation +
                ", bucketDisplayName='" + bucketDisplayName + '\'' +
                "}----" + super.toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with Image(Parcel); a field added on one side must be
        // added at the same spot on the other.
        dest.writeString(path);
        dest.writeString(parentPath);
        dest.writeString(date);
        dest.writeString(mimeType);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeLong(size);
        dest.writeLong(id);
        dest.writeLong(originalDate);
        dest.writeString(originalMimeType);
        dest.writeInt(orientation);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(description);
        dest.writeInt(isPrivate);
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(label);
        // Parcel has no boolean writer used here, so the flag goes out as 1 or 0.
        dest.writeByte((byte) (isLabel ? 1 : 0));
        dest.writeInt(level);
    }

    /**
     * Android finds the reader of a Parcelable through this public static field named CREATOR.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            // Gives an array of nulls of the requested length, for the platform to fill.
            return new Image[size];
        }
    };
}
