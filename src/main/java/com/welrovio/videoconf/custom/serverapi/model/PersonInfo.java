/*
 * Models a contact person: phone numbers, display name, meeting phone, job, department, address
 * and a selection flag for pick lists. It extends BaseIndexPinyinBean, and getTarget hands
 * contactName to that base class as the text it works from. Two persons are equal only when their
 * meetingPhone values match, and hashCode follows the same field. So sets and list lookups treat
 * entries with the same meeting number as one person, even when names differ. For example, two
 * entries with the same meetingPhone and different names collapse into one in a HashSet.
 */
package com.welrovio.videoconf.custom.serverapi.model;

import android.graphics.Bitmap;

import com.welrovio.videoconf.custom.serverapi.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.List;

/**
 * 人员的基本信息
 */
public class PersonInfo extends BaseIndexPinyinBean implements Serializable {
    private List<String> phones;
    private String contactName;
    private String meetingPhone;
    private String job;
    //人员是否被选中
    private boolean isCheck;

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

    //得到是否被选中
    public boolean isCheck() {
        return isCheck;
    }

    //设置是否被选中
    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String getTarget() {
        return contactName;
    }

    public PersonInfo(List<String> phones, String contactName, Bitmap icon) {
        this.phones = phones;
        this.contactName = contactName;
    }

    /**
     * Never returns null. An unset department reads as an empty string, and the same holds for
     * getAddress.
     */
    public String getDep() {
        return dep == null ? "" : dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PersonInfo() {
    }

    /**
     * Declared after the methods that use them. Field order has no effect on Java behaviour.
     */
    private String dep;
    private String address;


    // 以会议号码判断是否为同一人员
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;
        PersonInfo that = ((PersonInfo) o);
        // Two persons that both have a null meetingPhone compare equal, which matches hashCode
        // returning 0 for both.
        if (meetingPhone == null) {
            if (that.meetingPhone == null) return true;
            else return false;
        } else return this.meetingPhone.equals(that.meetingPhone);
    }


    @Override
    public int hashCode() {
        // Hashes only meetingPhone, keeping hashCode consistent with equals.
        return meetingPhone != null ? meetingPhone.hashCode() : 0;
    }
}
