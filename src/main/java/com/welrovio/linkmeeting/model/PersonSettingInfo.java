package com.welrovio.linkmeeting.model;

/**
 * The account row at the top of the settings list: an avatar loaded from a URL and three lines of
 * text (name, account and a hint). It has no icon resource and shows the arrow; execute() is
 * what a tap on the row does.
 */
public abstract class PersonSettingInfo extends AbsSettingInfo {

    private String avatarPath;
    private String secondTitle;
    private String thirdTitle;

    public PersonSettingInfo(String avatarPath, String title, String secondTitle, String thirdTitle) {
        super(0, title, "", true);
        this.avatarPath = avatarPath;
        this.secondTitle = secondTitle;
        this.thirdTitle = thirdTitle;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getThirdTitle() {
        return thirdTitle;
    }

    public void setThirdTitle(String thirdTitle) {
        this.thirdTitle = thirdTitle;
    }
}
