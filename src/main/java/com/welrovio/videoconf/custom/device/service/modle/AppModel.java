/*
 * Plain Serializable bean describing one app in a category: listing text, version, size and
 * release time, download and icon URLs, a package name with an intent parameter pair for
 * launching, and ordering, type and uninstall flags. It has no logic, and every field is read and
 * written through a matching getter and setter. Because it relies on default Java serialization,
 * its field names and types make up the serialized form, so renaming or retyping a field stops
 * earlier serialized data from reading back.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import java.io.Serializable;

public class AppModel implements Serializable {
    /**
     * Fields that start with a capital letter are set by setters whose parameter differs only in
     * case; for example, setAppName(appName) writes AppName, and the assignment relies on that
     * case difference.
     */
    private int Appid;
    private String AppName;
    private String Version;
    private String Controlmodel;
    private String Introduction;
    private String Classify;
    private String Size;
    private String Releasetime;
    /**
     * Isinstall and Isrecommend are ints here, whereas AppInfo keeps isrecommend as a String.
     */
    private int Isinstall;
    private int Isrecommend;
    private String Picurl;
    private String Apkurl;
    /**
     * The getter for Packagename is getPackagename with a lowercase n, unlike getPackageName on
     * AppInfo and AppEntry.
     */
    private String Packagename;
    /**
     * intentParam and intentParamName are two independent strings, and nothing here checks that
     * both are set together.
     */
    private String intentParam;
    private String intentParamName;
    private String LauncherIconUrl;
    private String IsBodyFelling;
    private String appnamelauncher;
    private String qrcodeurls;
    //简称
    private String shortcut;

    /**
     * appOrder, canUninstall and appType default to 0 until set, and no range is enforced.
     */
    private int appOrder;
    private int canUninstall;
    private int appType;

    /**
     * isneeddownload is held as text, not a boolean, and is not parsed here.
     */
    private String isneeddownload;
    private String firstcategoryid;//一级分类id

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

    public int getAppOrder() {
        return appOrder;
    }

    public void setAppOrder(int appOrder) {
        this.appOrder = appOrder;
    }

    public int getCanUninstall() {
        return canUninstall;
    }

    public void setCanUninstall(int canUninstall) {
        this.canUninstall = canUninstall;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getIsBodyFelling() {
        return IsBodyFelling;
    }

    public void setIsBodyFelling(String isBodyFelling) {
        IsBodyFelling = isBodyFelling;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public int getAppid() {
        return Appid;
    }

    public void setAppid(int appid) {
        Appid = appid;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getControlmodel() {
        return Controlmodel;
    }

    public void setControlmodel(String controlmodel) {
        Controlmodel = controlmodel;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getClassify() {
        return Classify;
    }

    public void setClassify(String classify) {
        Classify = classify;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getReleasetime() {
        return Releasetime;
    }

    public void setReleasetime(String releasetime) {
        Releasetime = releasetime;
    }

    public int getIsinstall() {
        return Isinstall;
    }

    public void setIsinstall(int isinstall) {
        Isinstall = isinstall;
    }

    public int getIsrecommend() {
        return Isrecommend;
    }

    public void setIsrecommend(int isrecommend) {
        Isrecommend = isrecommend;
    }

    public String getPicurl() {
        return Picurl;
    }

    public void setPicurl(String picurl) {
        Picurl = picurl;
    }

    public String getApkurl() {
        return Apkurl;
    }

    public void setApkurl(String apkurl) {
        Apkurl = apkurl;
    }

    public String getPackagename() {
        return Packagename;
    }

    public void setPackagename(String packagename) {
        Packagename = packagename;
    }

    /**
     * Exposed as getLauncherIconUrl, while AppInfo names its launcher icon getter
     * getLaunchericonurl.
     */
    public String getLauncherIconUrl() {
        return LauncherIconUrl;
    }

    public void setLauncherIconUrl(String launcherIconUrl) {
        LauncherIconUrl = launcherIconUrl;
    }

    public String getAppnamelauncher() {
        return appnamelauncher;
    }

    public void setAppnamelauncher(String appnamelauncher) {
        this.appnamelauncher = appnamelauncher;
    }

    public String getQrcodeurls() {
        return qrcodeurls;
    }

    public void setQrcodeurls(String qrcodeurls) {
        this.qrcodeurls = qrcodeurls;
    }

    public String getIsneeddownload() {
        return isneeddownload;
    }

    public void setIsneeddownload(String isneeddownload) {
        this.isneeddownload = isneeddownload;
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public String getFirstcategoryid() {
        return firstcategoryid;
    }

    public void setFirstcategoryid(String firstcategoryid) {
        this.firstcategoryid = firstcategoryid;
    }
}
