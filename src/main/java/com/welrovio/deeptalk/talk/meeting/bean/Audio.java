/*
 * Audio entry in the meeting media list. It carries the shared path, name, size, id and duration
 * fields from IListItem plus artist, album, year and an is_music flag, and reports
 * MEDIA_TYPE_MUSIC. writeToParcel writes sixteen values in a fixed order, and both the Parcel
 * constructor and CREATOR read them back in that same order, so an added field must take the same
 * position in all three. isVertical and rotation from TypeLabel are not written, so a copy rebuilt
 * from a Parcel holds their defaults, true and 0.
 */
package com.welrovio.deeptalk.talk.meeting.bean;

import android.os.Parcel;

public class Audio extends  IListItem{


    public Audio(String path, String parentPath, String date, String mimeType, String name, String title, long size, long id,long duration) {
        super(path, parentPath, date, mimeType, name, title, size, id,duration);
    }

    public Audio() {
    }

    /**
     * Assigns directly to the inherited public fields; isLabel is decoded from the single byte
     * written by writeToParcel, where any nonzero value means true.
     */
    protected Audio(Parcel in) {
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
        year = in.readString();
        is_music = in.readInt();
        label = in.readString();
        isLabel = in.readByte() != 0;
        level = in.readInt();
    }

    /**
     * Plain public fields, read and written directly by the Parcel code as well as through the
     * accessors below.
     */
    public String artist, album, year;
    public int is_music;

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int is_music() {
        return is_music;
    }

    public void setIs_music(int is_music) {
        this.is_music = is_music;
    }

    /**
     * Always returns MEDIA_TYPE_MUSIC, which is 2 in IListItem.
     */
    @Override
    public int getMediaType() {
        return MEDIA_TYPE_MUSIC;
    }


    /**
     * Prints the audio fields, then appends the IListItem string after a "----" separator, so
     * duration appears twice in the output.
     */
    @Override
    public String toString() {
        return "Audio{" +
                "duration=" + duration +
                ", artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                ", year='" + year + '\'' +
                ", is_music=" + is_music +
                "}----" + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the record layout: the first six strings and three longs line up with
        // the nine-argument constructor's parameters as CREATOR reads them.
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
        dest.writeString(year);
        dest.writeInt(is_music);
        dest.writeString(label);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isLabel ? 1 : 0));
        dest.writeInt(level);
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so the six readString and three
            // readLong calls consume path through duration in the written order.
            Audio audio = new Audio(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readLong(),
                    in.readLong(),
                    in.readLong());
            // The remaining seven values follow in write order and go through setters: label
            // through setLabelName and the flag through setLabel.
            audio.setArtist(in.readString());
            audio.setAlbum(in.readString());
            audio.setYear(in.readString());
            audio.setIs_music(in.readInt());
            audio.setLabelName(in.readString());
            audio.setLabel(in.readByte()!= 0);
            audio.setLevel(in.readInt());
            return audio;
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };
}
