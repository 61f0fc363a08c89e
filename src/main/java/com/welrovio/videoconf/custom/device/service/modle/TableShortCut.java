/*
 * Holds fourteen string fields for a shortcut entry: an id and category, a package name and intent
 * parameter, an APK address, a small picture with its size, and a second picture with its position
 * and size. It is Parcelable. writeToParcel emits the fields in a fixed order, and CREATOR reads
 * them back in that order through the setters into a fresh instance. Positions and dimensions are
 * kept as strings. Any caller that places or sizes views must parse them itself and handle null or
 * non-numeric text.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TableShortCut implements Parcelable {

    private String id;
    private String categoryID;
    private String packageName;
    private String intentParamName;
    private String intentParam;
    private String apkUrl;
    /**
     * miniPicHeight is declared, written and read before miniPicWidth. This is the reverse of the
     * order used for mWidth and mHeight, so keep each pair in its own position when editing the
     * parcel layout.
     */
    private String miniPicHeight;
    private String miniPicWidth;
    private String miniPicUrl;
    private String mPosX;
    private String mPosY;
    private String mPicUrl;
    private String mWidth;
    private String mHeight;

    /**
     * Matches the fourteen-step order of writeToParcel. CREATOR does not call this constructor.
     */
    protected TableShortCut(Parcel in) {
        id = in.readString();
        categoryID = in.readString();
        packageName = in.readString();
        intentParamName = in.readString();
        intentParam = in.readString();
        apkUrl = in.readString();
        miniPicHeight = in.readString();
        miniPicWidth = in.readString();
        miniPicUrl = in.readString();
        mPosX = in.readString();
        mPosY = in.readString();
        mPicUrl = in.readString();
        mWidth = in.readString();
        mHeight = in.readString();
    }

    /**
     * Each read must line up with a write. mPosX and mPosY are the tenth and eleventh strings and
     * mPicUrl is the twelfth, followed by mWidth and mHeight. Moving any one setter call shifts
     * every later value into the wrong field.
     */
    public static final Creator<TableShortCut> CREATOR = new Creator<TableShortCut>() {
        @Override
        public TableShortCut createFromParcel(Parcel in) {
            TableShortCut shortCut = new TableShortCut();
            shortCut.setId(in.readString());
            shortCut.setCategoryID(in.readString());
            shortCut.setPackageName(in.readString());
            shortCut.setIntentParamName(in.readString());
            shortCut.setIntentParam(in.readString());
            shortCut.setApkUrl(in.readString());
            shortCut.setMiniPicHeight(in.readString());
            shortCut.setMiniPicWidth(in.readString());
            shortCut.setMiniPicUrl(in.readString());
            shortCut.setmPosX(in.readString());
            shortCut.setmPosY(in.readString());
            shortCut.setmPicUrl(in.readString());
            shortCut.setmWidth(in.readString());
            shortCut.setmHeight(in.readString());
            return shortCut;
        }

        @Override
        public TableShortCut[] newArray(int size) {
            return new TableShortCut[size];
        }
    };

    /**
     * CREATOR requires this constructor, and the fields stay null until they are set.
     */
    public TableShortCut(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getMiniPicHeight() {
        return miniPicHeight;
    }

    public void setMiniPicHeight(String miniPicHeight) {
        this.miniPicHeight = miniPicHeight;
    }

    public String getMiniPicWidth() {
        return miniPicWidth;
    }

    public void setMiniPicWidth(String miniPicWidth) {
        this.miniPicWidth = miniPicWidth;
    }

    public String getMiniPicUrl() {
        return miniPicUrl;
    }

    public void setMiniPicUrl(String miniPicUrl) {
        this.miniPicUrl = miniPicUrl;
    }

    /**
     * The getter and setter names keep the field's lowercase m prefix, as in getmPosX and
     * setmPosX, instead of capitalising it. CREATOR calls them by these exact names.
     */
    public String getmPosX() {
        return mPosX;
    }

    public void setmPosX(String mPosX) {
        this.mPosX = mPosX;
    }

    public String getmPosY() {
        return mPosY;
    }

    public void setmPosY(String mPosY) {
        this.mPosY = mPosY;
    }

    public String getmPicUrl() {
        return mPicUrl;
    }

    public void setmPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public String getmWidth() {
        return mWidth;
    }

    public void setmWidth(String mWidth) {
        this.mWidth = mWidth;
    }

    public String getmHeight() {
        return mHeight;
    }

    public void setmHeight(String mHeight) {
        this.mHeight = mHeight;
    }

    /**
     * Returns 0 because the parcel holds only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout written here is the contract with CREATOR: fourteen strings in this exact order.
     * Null fields are written and restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(categoryID);
        dest.writeString(packageName);
        dest.writeString(intentParamName);
        dest.writeString(intentParam);
        dest.writeString(apkUrl);
        dest.writeString(miniPicHeight);
        dest.writeString(miniPicWidth);
        dest.writeString(miniPicUrl);
        dest.writeString(mPosX);
        dest.writeString(mPosY);
        dest.writeString(mPicUrl);
        dest.writeString(mWidth);
        dest.writeString(mHeight);
    }

}
