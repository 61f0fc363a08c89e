/*
 * Document entry in the meeting media list. It reports MEDIA_TYPE_DOC and passes a duration of 0
 * to IListItem. The public constructors fill missing values with empty strings and zeros and
 * funnel into one private eight-argument constructor. Parcel support writes eleven values, with no
 * duration, artist or rotation. The Parcel constructor and CREATOR read them back in the same
 * order.
 */
package com.welrovio.deeptalk.talk.meeting.bean;

import android.os.Parcel;

public class Document extends IListItem {

    public Document() {
    }

    /**
     * Builds an item that holds only parentPath: path, date, mimeType, name and title are empty
     * strings, and size and id are 0.
     */
    public Document(String parentPath) {
        this("", parentPath, "", "", "", "", 0, 0);
    }

    /**
     * Fills title with an empty string and id with 0.
     */
    public Document(String path, String parentPath, String date, String mimeType, String name, long size) {
        this(path, parentPath, date, mimeType, name, "", size, 0);
    }

    /**
     * Private, so every public constructor reaches IListItem with duration fixed at 0.
     */
    private Document(String path, String parentPath, String date, String mimeType, String name, String title, long size, long id) {
        super(path, parentPath, date, mimeType, name, title, size, id, 0);
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_DOC;
    }
    /**
     * Reads the same eleven values that writeToParcel writes; duration is not part of the record
     * and stays at its default 0.
     */
    protected Document(Parcel in) {
        path = in.readString();
        parentPath = in.readString();
        date = in.readString();
        mimeType = in.readString();
        name = in.readString();
        title = in.readString();
        size = in.readLong();
        id = in.readLong();
        label = in.readString();
        isLabel = in.readByte() != 0;
        level = in.readInt();
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the six strings and two longs are read in
            // write order into the private constructor.
            Document document = new Document(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readLong(),
                    in.readLong()
            );
            document.setLabelName(in.readString());
            document.setLabel(in.readByte() != 0);
            document.setLevel(in.readInt());
            return document;
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are read back by position, so any change to this order must be mirrored in both
     * readers above.
     */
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
        dest.writeString(label);
        dest.writeByte((byte) (isLabel ? 1 : 0));
        dest.writeInt(level);
    }
}
