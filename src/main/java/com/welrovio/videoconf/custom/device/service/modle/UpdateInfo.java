/*
 * A serializable record that is filled one field at a time through setters. Of its nine fields,
 * only version, the download URL and memo have getters, so code holding the object can read back
 * just those three. The id is 0 and every String is null until its setter runs.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import java.io.Serializable;

/**
 * One row of appversion.db's Table_Customized_Content: an app's latest version, where to download
 * it and the release note (memo).
 */
public class UpdateInfo implements Serializable {

    private int id;
    private String appName;
    private String packName;
    private String version;
    private String appDownLoadUrl;
    private String appDownLoadPath;
    private String iconUrl;
    private String iconPath;
    private String memo;

    public void setId(int id) {
        this.id = id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    /**
     * The version comes back exactly as it was stored, as a String; nothing here parses or
     * compares it.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppDownLoadUrl() {
        return appDownLoadUrl;
    }

    public void setAppDownLoadUrl(String appDownLoadUrl) {
        this.appDownLoadUrl = appDownLoadUrl;
    }

    public void setAppDownLoadPath(String appDownLoadPath) {
        this.appDownLoadPath = appDownLoadPath;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
