/*
 * Describes one contact: name, phone list, meeting phone, department, address, job, picture URL,
 * joined state and a check flag, set through setters or the two constructors. It extends
 * BaseIndexPinyinBean and hands contactName to it through getTarget, while equality rests on
 * meetingPhone alone.
 */
package com.welrovio.deeptalk.group.model;

import android.graphics.Bitmap;

import com.welrovio.deeptalk.group.IndexBar.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.List;

public class PersonInfo extends BaseIndexPinyinBean implements Serializable {

    private String dep;         //个人部门
    private  String address;    //住址
    private boolean isCheck;
    private List<String> phones;
    private String contactName;
    private String meetingPhone;    //电话与会号
    private String job;
    private String picurl;
    private String joindstate;
    public String getJoindstate() {
        return this.joindstate;
    }

    public void setJoindstate(String joindstate) {
        this.joindstate = joindstate;
    }


    public String getPicurl() {
        return this.picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }


    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMeetingPhone() {
        return meetingPhone;
    }

    public void setMeetingPhone(String meetingPhone) {
        this.meetingPhone = meetingPhone;
    }

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
    /**
     * Supplies contactName as the target string for the base class.
     */
    @Override
    public String getTarget() {
        return contactName;
    }



    public PersonInfo(List<String> phones, String contactName, Bitmap icon) {
        super();
        this.phones = phones;
        this.contactName = contactName;
    }

    public PersonInfo() {

    }
    /**
     * Returns an empty string instead of null, so callers can show or compare it directly;
     * getAddress does the same.
     */
    public String getDep() {
        return dep==null?"":dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getAddress() {
        return address==null?"":address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Two PersonInfo objects are equal when their meetingPhone strings match or are both null,
     * whatever their names or other fields. An instance of a subclass never equals a PersonInfo,
     * because the classes are compared exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PersonInfo that = (PersonInfo) o;

        return meetingPhone != null ? meetingPhone.equals(that.meetingPhone) : that.meetingPhone == null;

    }

    /**
     * Matches equals by hashing only meetingPhone, with 0 for null, so in a HashSet two contacts
     * with the same meeting phone collapse into one.
     */
    @Override
    public int hashCode() {
        return meetingPhone != null ? meetingPhone.hashCode() : 0;
    }
}
