package com.welrovio.linkmeeting.model;

/**
 * The signed-in user's row at the top of the settings: avatar, name (the title) and two more
 * lines of text, such as the account and the unit. It shows no icon and always the arrow;
 * subclasses supply execute().
 */
public abstract class PersonSettingInfo extends AbsSettingInfo {

    private String avatarPath;
    private String secondTitle;
    private String thirdTitle;

    public PersonSettingInfo(String avatarPath, String title, String secondTitle, String thirdTitle) {
        // Icon 0 is never a valid resource ID; the avatar takes its place.
        super(0, title, "", true);
        this.avatarPath = avatarPath;
        this.secondTitle = secondTitle;
        this.thirdTitle = thirdTitle;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getThirdTitle() {
        return thirdTitle;
    }
}
