/*
 * Holds eight string fields for a category entry, including icon addresses for checked, unchecked,
 * focused and title states, and carries them between Android components as a Parcelable.
 * writeToParcel writes the fields in one fixed order. CREATOR.createFromParcel reads them back in
 * that same order through the setters, so the two sequences must always be changed together. Every
 * value, categoryOrder included, stays a string, and nothing here parses or validates it.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TableAppstore implements Parcelable {

    private String iconUrlTitle;
    private String StoreCategoryId;
    private String categoryID;
    private String categoryName;
    private String iconUrlCheched;
    private String iconUrlUncheched;
    private String iconUrlFocused;
    private String categoryOrder;

    /**
     * Reads the fields in the order writeToParcel writes them. CREATOR does not call this
     * constructor; it builds instances from the no-arg constructor and setters. Keep this read
     * order in step anyway.
     */
    protected TableAppstore(Parcel in) {
        categoryID = in.readString();
        StoreCategoryId = in.readString();
        categoryName = in.readString();
        iconUrlCheched = in.readString();
        iconUrlUncheched = in.readString();
        iconUrlFocused = in.readString();
        categoryOrder = in.readString();
        iconUrlTitle = in.readString();
    }

    /**
     * Rebuilds instances from a parcel, and each readString must line up by position with a
     * writeString in writeToParcel. For example, swapping the first two reads would put the
     * StoreCategoryId value into categoryID and the reverse.
     */
    public static final Creator<TableAppstore> CREATOR = new Creator<TableAppstore>() {
        @Override
        public TableAppstore createFromParcel(Parcel in) {
            TableAppstore app = new TableAppstore();
            app.setCategoryID(in.readString());
            app.setStoreCategoryId(in.readString());
            app.setCategoryName(in.readString());
            app.setIconUrlCheched(in.readString());
            app.setIconUrlUncheched(in.readString());
            app.setIconUrlFocused(in.readString());
            app.setCategoryOrder(in.readString());
            app.setIconUrlTitle(in.readString());
            return app;
        }

        @Override
        public TableAppstore[] newArray(int size) {
            return new TableAppstore[size];
        }
    };

    /**
     * CREATOR needs this constructor because it fills every field through setters. Any field no
     * setter touches stays null.
     */
    public TableAppstore(){}

    public String getIconUrlTitle() {
        return iconUrlTitle;
    }

    public void setIconUrlTitle(String iconUrlTitle) {
        this.iconUrlTitle = iconUrlTitle;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getStoreCategoryId() {
        return StoreCategoryId;
    }

    public void setStoreCategoryId(String storeCategoryId) {
        StoreCategoryId = storeCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIconUrlCheched() {
        return iconUrlCheched;
    }

    public void setIconUrlCheched(String iconUrlCheched) {
        this.iconUrlCheched = iconUrlCheched;
    }

    public String getIconUrlUncheched() {
        return iconUrlUncheched;
    }

    public void setIconUrlUncheched(String iconUrlUncheched) {
        this.iconUrlUncheched = iconUrlUncheched;
    }

    public String getIconUrlFocused() {
        return iconUrlFocused;
    }

    public void setIconUrlFocused(String iconUrlFocused) {
        this.iconUrlFocused = iconUrlFocused;
    }

    public String getCategoryOrder() {
        return categoryOrder;
    }

    public void setCategoryOrder(String categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order starts with categoryID and ends with iconUrlTitle, which differs from the
     * order the fields are declared in. CREATOR depends on this write order, not on declaration
     * order. A null field is written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryID);
        dest.writeString(StoreCategoryId);
        dest.writeString(categoryName);
        dest.writeString(iconUrlCheched);
        dest.writeString(iconUrlUncheched);
        dest.writeString(iconUrlFocused);
        dest.writeString(categoryOrder);
        dest.writeString(iconUrlTitle);
    }

}
