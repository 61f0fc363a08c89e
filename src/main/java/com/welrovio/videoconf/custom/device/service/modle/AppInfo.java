/*
 * Carries one app-store entry between Android components as a Parcelable. writeToParcel writes all
 * 16 fields, 4 ints and 12 strings, in one fixed order, and both CREATOR and the protected Parcel
 * constructor read them back in that same order. Parcel values carry no names, so adding, removing
 * or moving a field has to happen at the same position in all three places, or every later field
 * is read into the wrong slot.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    private int Appid;
    private String firstcategoryid;
    private String introduction;


    private String classify;
    private String size;
    private String releasetime;
    private int isinstall;
    /**
     * isrecommend is a String here, while AppModel stores Isrecommend as an int, so the value must
     * be converted when copying between them.
     */
    private String isrecommend;
    private String apkurl;
    private String packageName;
    private String intentParamName;
    private String appname;
    private String launchericonurl;
    private String qrcodeurls;

    private int appOpenType;

    private int canUninstall;

    public int getCanUninstall() {
        return canUninstall;
    }

    public void setCanUninstall(int canUninstall) {
        this.canUninstall = canUninstall;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFirstcategoryid() {
        return firstcategoryid;
    }

    public void setFirstcategoryid(String firstcategoryid) {
        this.firstcategoryid = firstcategoryid;
    }

    public int getAppid() {
        return Appid;
    }

    public void setAppid(int appid) {
        Appid = appid;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public int getIsinstall() {
        return isinstall;
    }

    public void setIsinstall(int isinstall) {
        this.isinstall = isinstall;
    }

    public String getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(String isrecommend) {
        this.isrecommend = isrecommend;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getIntentParamName() {
        return intentParamName;
    }

    public void setIntentParamName(String intentParamName) {
        this.intentParamName = intentParamName;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getLaunchericonurl() {
        return launchericonurl;
    }

    public void setLaunchericonurl(String launchericonurl) {
        this.launchericonurl = launchericonurl;
    }

    public String getQrcodeurls() {
        return qrcodeurls;
    }

    public void setQrcodeurls(String qrcodeurls) {
        this.qrcodeurls = qrcodeurls;
    }

    public int getAppOpenType() {
        return appOpenType;
    }

    public void setAppOpenType(int appOpenType) {
        this.appOpenType = appOpenType;
    }

    /**
     * Rebuilds the object through the no-arg constructor and setters rather than the Parcel
     * constructor; its read sequence must stay identical to writeToParcel.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            AppInfo readFromParcel = new AppInfo();
            // For example, the first readInt gives Appid, and the last two readInt calls give
            // appOpenType then canUninstall, matching the tail of writeToParcel.
            readFromParcel.setAppid(in.readInt());
            readFromParcel.setFirstcategoryid(in.readString());
            readFromParcel.setIntroduction(in.readString());

            readFromParcel.setClassify(in.readString());
            readFromParcel.setSize(in.readString());
            readFromParcel.setReleasetime(in.readString());
            readFromParcel.setIsinstall(in.readInt());
            readFromParcel.setIsrecommend(in.readString());


            readFromParcel.setApkurl(in.readString());
            readFromParcel.setPackageName(in.readString());
            readFromParcel.setIntentParamName(in.readString());
            readFromParcel.setAppname(in.readString());
            readFromParcel.setLaunchericonurl(in.readString());
            readFromParcel.setQrcodeurls(in.readString());
            readFromParcel.setAppOpenType(in.readInt());
            readFromParcel.setCanUninstall(in.readInt());

            return readFromParcel;
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /**
     * Uses the same read order as CREATOR, so either path yields an equal object from the same
     * Parcel.
     */
    protected AppInfo(Parcel in) {
        Appid = in.readInt();
        firstcategoryid = in.readString();
        introduction = in.readString();
        classify = in.readString();
        size = in.readString();
        releasetime = in.readString();
        isinstall = in.readInt();
        isrecommend = in.readString();
        apkurl = in.readString();
        packageName = in.readString();
        intentParamName = in.readString();
        appname = in.readString();
        launchericonurl = in.readString();
        qrcodeurls = in.readString();

        appOpenType = in.readInt();
        canUninstall = in.readInt();
    }

    /**
     * CREATOR needs this constructor because it fills the fields through setters; strings start
     * null and ints start at 0.
     */
    public AppInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel in, int flags) {
        in.writeInt(Appid);
        in.writeString(firstcategoryid);
        in.writeString(introduction);
        in.writeString(classify);
        in.writeString(size);
        in.writeString(releasetime);
        in.writeInt(isinstall);
        in.writeString(isrecommend);
        in.writeString(apkurl);
        in.writeString(packageName);
        in.writeString(intentParamName);
        in.writeString(appname);
        in.writeString(launchericonurl);
        in.writeString(qrcodeurls);
        in.writeInt(appOpenType);
        in.writeInt(canUninstall);


    }

}
