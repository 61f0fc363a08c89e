/*
 * Holds the fields shared by list entries such as Audio and Document as public fields and leaves
 * getMediaType to each subclass. Subclasses either pass values through the nine-argument
 * constructor or assign the fields directly when rebuilding from a Parcel. Label state and
 * Parcelable come from TypeLabel.
 */
package com.welrovio.deeptalk.talk.meeting.bean;

/**
 * 将Image，Document，和Audio共同的属性抽象出来，
 * 包含路径、名字、标题、媒体类型等。可以根据媒体类型进行区分。
 */

public abstract class IListItem extends TypeLabel{
    /**
     * Type codes returned by getMediaType: MEDIA_TYPE_NONE is -1, and the four media types run
     * from 0 to 3.
     */
    public static final int MEDIA_TYPE_NONE = -1;
    public static final int MEDIA_TYPE_PHOTO = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;
    public static final int MEDIA_TYPE_MUSIC = 2;
    public static final int MEDIA_TYPE_DOC = 3;

    public IListItem() {
    }

    /**
     * Stores each argument as given with no checks; null strings and zero or negative sizes pass
     * through unchanged.
     */
    public IListItem(String path, String parentPath, String date, String mimeType, String name, String title, long size, long id,long duration) {
        this.path = path;
        this.parentPath = parentPath;
        this.date = date;
        this.mimeType = mimeType;
        this.name = name;
        this.title = title;
        this.size = size;
        this.id = id;
        this.duration = duration;
    }
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * These fields are public and are assigned directly by the subclasses' Parcel constructors;
     * only mimeType and duration have setters here.
     */
    public String path;
    public String parentPath;
    public String date;
    public String mimeType;
    public String name;
    public String title;
    public long size;
    public long id;
    public long duration;

    public String getPath() {
        return path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public String getDate() {
        return date;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Each subclass returns one of the MEDIA_TYPE constants; Audio returns MEDIA_TYPE_MUSIC and
     * Document returns MEDIA_TYPE_DOC.
     */
    public abstract int getMediaType();

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public long getSize() {
        return size;
    }

    public long getId() {
        return id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Includes the TypeLabel flag and label text with the item fields; level, rotation and
     * isVertical are not printed.
     */
    @Override
    public String toString() {
        return "IListItem{" +
                "duration='" + duration + '\'' +
                "path='" + path + '\'' +
                ", parentPath='" + parentPath + '\'' +
                ", date='" + date + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", size=" + size +
                ", id=" + id +
              ", isLabel=" + isLabel +
              ", label=" + label +
                '}';
    }
}
