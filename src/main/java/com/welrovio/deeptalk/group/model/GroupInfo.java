/*
 * Serializable bean for one group: id, name, member list and the checkType selection flag. No
 * value is checked or copied, and the member list is stored and returned as the same reference.
 */
package com.welrovio.deeptalk.group.model;

import com.welrovio.deeptalk.group.model.PersonInfo;
import java.io.Serializable;
import java.util.List;

/**
 * One contact group of group/list. checkType is view state only: 2 means the whole group is
 * checked, 0 none.
 */
public class GroupInfo implements Serializable {

    private int id;
    private String groupName;
    /**
     * Null when no members are listed; ListGroupAdapter counts that case as 0 members.
     */
    private List<PersonInfo> personInfo;
    /**
     * Defaults to 0, so a newly read group starts unchecked.
     */
    private int checkType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<PersonInfo> getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(List<PersonInfo> personInfo) {
        this.personInfo = personInfo;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }
}
