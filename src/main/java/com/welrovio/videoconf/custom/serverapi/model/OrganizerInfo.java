package com.welrovio.videoconf.custom.serverapi.model;

import java.io.Serializable;

/**
 * One entry of group/organizer's frames: a company (orgtype 0), a department (1) or a member (2);
 * parentid is the userid of the entry it belongs to.
 */
public class OrganizerInfo implements Serializable {

    private int userid;
    private String username;
    private String job;
    private String phone;
    private String pic;
    private int parentid;
    private int orgtype;

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getParentid() {
        return parentid;
    }

    public int getOrgtype() {
        return orgtype;
    }
}
