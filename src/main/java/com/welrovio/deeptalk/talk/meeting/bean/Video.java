/*
 * Holds one video's fields for the media lists and carries them across processes through a Parcel.
 * writeToParcel writes the IListItem fields, then the video fields, then label, isLabel and level.
 * The Parcel constructor, reached through CREATOR, reads them back in that same sequence. Any
 * field added must go into both methods at the same position, or every later value lands in the
 * wrong field.
 */
package com.welrovio.deeptalk.talk.meeting.bean;

import android.os.Parcel;

/**
 * Video item: the shared IListItem fields (duration in milliseconds) plus what the media store
 * tells about the video. It parcels its own fields after the shared ones, in one fixed order.
 */
public class Video extends IListItem {

    /**
     * artist through bucketDisplayName stay null, and isPrivate stays 0, unless a setter or the
     * Parcel constructor fills them; the nine-argument constructor sets only the shared fields.
     */
    public String artist;
    public String album;
    public String description;
    public int isPrivate;
    public String category;
    public String language;
    public String bucketId;
    public String bucketDisplayName;

    public Video() {
    }

    public Video(String path, String parentPath, String date, String mimeType, String name, String title, long size, long id, long duration) {
        super(path, parentPath, date, mimeType, name, title, size, id, duration);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected Video(Parcel in) {
        path = in.readString();
        parentPath = in.readString();
        date = in.readString();
        mimeType = in.readString();
        name = in.readString();
        title = in.readString();
        size = in.readLong();
        id = in.readLong();
        duration = in.readLong();
        artist = in.readString();
        album = in.readString();
        description = in.readString();
        isPrivate = in.readInt();
        category = in.readString();
        language = in.readString();
        bucketId = in.readString();
        bucketDisplayName = in.readString();
        label = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        isLabel = in.readByte() != 0;
        level = in.readInt();
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_VIDEO;
    }

    @Override
    public String toString() {
        // Prints only duration, artist and bucketDisplayName of its own fields, then appends the
        // shared fields as IListItem.toString renders them, after a "}----" separator.
        return "Video{" +
                "duration=" + duration +
                ", artist='" + artist + '\'' +
                ", bucketDisplayName='" + bucketDisplayName + '\'' +
                "}----" + super.toString();
    }

    @Override
    public int describeContents() {
        // 0 because no flattened object here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(parentPath);
        dest.writeString(date);
        dest.writeString(mimeType);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeLong(size);
        dest.writeLong(id);
        dest.writeLong(duration);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(description);
        dest.writeInt(isPrivate);
        dest.writeString(category);
        dest.writeString(language);
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
        // label, isLabel and level go last, after the video fields, which is where the Parcel
        // constructor expects them.
        dest.writeString(label);
        dest.writeByte((byte) (isLabel ? 1 : 0));
        dest.writeInt(level);
    }

    /**
     * The Android framework uses this to rebuild a Video from a Parcel or to make arrays for a
     * parcelled list; the field must stay public static final and named CREATOR for the framework
     * to find it.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
