/*
 * Holds five string fields, an ad id, a category id, and a small picture address with its width
 * and height, and carries them as a Parcelable. writeToParcel and CREATOR use the same fixed
 * order: adId, categoryID, miniPicUrl, miniPicWidth, miniPicHeight. The two must therefore change
 * together.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TableTuiJian implements Parcelable {
    private String adId;
    private String categoryID;
    private String miniPicUrl;
    private String miniPicWidth;
    private String miniPicHeight;

    /**
     * Reads the fields in writeToParcel order. CREATOR does not call this constructor; it uses the
     * no-arg constructor and setters instead.
     */
    protected TableTuiJian(Parcel in) {
        adId = in.readString();
        categoryID = in.readString();
        miniPicUrl = in.readString();
        miniPicWidth = in.readString();
        miniPicHeight = in.readString();
    }

    /**
     * Builds an empty instance and fills it in write order. Width is read before height here,
     * whereas TableShortCut writes miniPicHeight before miniPicWidth, so parcels from the two
     * classes are not interchangeable.
     */
    public static final Creator<TableTuiJian> CREATOR = new Creator<TableTuiJian>() {
        @Override
        public TableTuiJian createFromParcel(Parcel in) {
            TableTuiJian tuijian = new TableTuiJian();
            tuijian.setAdId(in.readString());
            tuijian.setCategoryID(in.readString());
            tuijian.setMiniPicUrl(in.readString());
            tuijian.setMiniPicWidth(in.readString());
            tuijian.setMiniPicHeight(in.readString());
            return tuijian;
        }

        @Override
        public TableTuiJian[] newArray(int size) {
            return new TableTuiJian[size];
        }
    };

    /**
     * CREATOR uses this constructor, so every field begins null.
     */
    public TableTuiJian(){}

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getMiniPicUrl() {
        return miniPicUrl;
    }

    public void setMiniPicUrl(String miniPicUrl) {
        this.miniPicUrl = miniPicUrl;
    }

    public String getMiniPicWidth() {
        return miniPicWidth;
    }

    public void setMiniPicWidth(String miniPicWidth) {
        this.miniPicWidth = miniPicWidth;
    }

    public String getMiniPicHeight() {
        return miniPicHeight;
    }

    public void setMiniPicHeight(String miniPicHeight) {
        this.miniPicHeight = miniPicHeight;
    }

    /**
     * Returns 0 because nothing but strings is written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings, and null values are allowed and round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeString(categoryID);
        dest.writeString(miniPicUrl);
        dest.writeString(miniPicWidth);
        dest.writeString(miniPicHeight);
    }

}
