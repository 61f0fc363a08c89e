package com.welrovio.deeptalk.login.model;

/**
 * The signed-in user as the app keeps it after login: the meeting screens' user plus the avatar,
 * department, own chat room and whether a withdrawal password is set (hasPwd).
 */
public class UserInfo extends com.welrovio.videoconf.custom.model.UserInfo {

    private String pic;
    private String dept;
    private String chatroomid;
    private boolean hasPwd;

    public UserInfo() {
    }

    public UserInfo(String username, String pic, String unit, String job, String account, String dept,
                    String chatroomid, boolean hasPwd) {
        setUsername(username);
        setUnit(unit);
        setJob(job);
        setAccount(account);
        this.pic = pic;
        this.dept = dept;
        this.chatroomid = chatroomid;
        this.hasPwd = hasPwd;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getChatroomid() {
        return chatroomid;
    }

    public void setChatroomid(String chatroomid) {
        this.chatroomid = chatroomid;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }
}
