/*
 * Holds ten string fields for a custom category entry: an id and name, checked and unchecked icon
 * addresses, a checked icon path, an image, an order value, an intent parameter name and value,
 * and a type. As a Parcelable it is flattened by writeToParcel and rebuilt by CREATOR. CREATOR
 * creates an empty instance and fills it through the setters, reading in the same order the fields
 * were written. Order, type and intent parameter values are all kept as strings and are not parsed
 * or checked here.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TableCustom implements Parcelable {

    private String categoryID;
    private String categoryName;
    private String iconUrlCheched;
    private String iconUrlUncheched;
    private String iconPathCheched;
    private String categoryImg;
    private String categoryOrder;
    private String intentParamName;
    private String intentParam;
    private String categoryType;

    /**
     * Mirrors writeToParcel field by field. CREATOR does not call this constructor, so a change to
     * the parcel layout has to be made here, in CREATOR and in writeToParcel alike.
     */
    protected TableCustom(Parcel in) {
        categoryID = in.readString();
        categoryName = in.readString();
        iconUrlCheched = in.readString();
        iconUrlUncheched = in.readString();
        iconPathCheched = in.readString();
        categoryImg = in.readString();
        categoryOrder = in.readString();
        intentParamName = in.readString();
        intentParam = in.readString();
        categoryType = in.readString();
    }

    /**
     * Makes ten reads that match the ten writes in writeToParcel by position. For instance, the
     * seventh read goes to categoryOrder because categoryOrder is the seventh string written. A
     * new field must be inserted at the same position in both places.
     */
    public static final Creator<TableCustom> CREATOR = new Creator<TableCustom>() {
        @Override
        public TableCustom createFromParcel(Parcel in) {
            TableCustom custom = new TableCustom();
            custom.setCategoryID(in.readString());
            custom.setCategoryName(in.readString());
            custom.setIconUrlCheched(in.readString());
            custom.setIconUrlUncheched(in.readString());
            custom.setIconPathCheched(in.readString());
            custom.setCategoryImg(in.readString());
            custom.setCategoryOrder(in.readString());
            custom.setIntentParamName(in.readString());
            custom.setIntentParam(in.readString());
            custom.setCategoryType(in.readString());
            return custom;
        }

        @Override
        public TableCustom[] newArray(int size) {
            return new TableCustom[size];
        }
    };

    /**
     * CREATOR uses this constructor, so every field starts null until a setter runs.
     */
    public TableCustom(){}

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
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

    public String getIconPathCheched() {
        return iconPathCheched;
    }

    public void setIconPathCheched(String iconPathCheched) {
        this.iconPathCheched = iconPathCheched;
    }

    public String getCategoryImg() {
        return categoryImg;
    }

    public void setCategoryImg(String categoryImg) {
        this.categoryImg = categoryImg;
    }

    public String getCategoryOrder() {
        return categoryOrder;
    }

    public void setCategoryOrder(String categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    /**
     * intentParamName is stored and parcelled separately from intentParam. Nothing here ties the
     * two together or checks that both are set.
     */
    public String getIntentParamName() {
        return intentParamName;
    }

    public void setIntentParamName(String intentParamName) {
        this.intentParamName = intentParamName;
    }

    public String getIntentParam() {
        return intentParam;
    }

    public void setIntentParam(String intentParam) {
        this.intentParam = intentParam;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes iconUrlCheched, iconUrlUncheched and iconPathCheched as three separate strings in
     * that order. Null values round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryID);
        dest.writeString(categoryName);
        dest.writeString(iconUrlCheched);
        dest.writeString(iconUrlUncheched);
        dest.writeString(iconPathCheched);
        dest.writeString(categoryImg);
        dest.writeString(categoryOrder);
        dest.writeString(intentParamName);
        dest.writeString(intentParam);
        dest.writeString(categoryType);
    }

}
