/*
 * Holds a parsed group/list reply: the numeric code and a list of GroupsBean, each holding one
 * group's id and name. GroupsBean implements Serializable too, because serializing the reply also
 * serializes each element of the list.
 */
package com.welrovio.videoconf.buyboardroom.serverapi.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of group/list: code and the account's contact groups.
 */
public class GroupListInfo implements Serializable {

    private int code;
    /**
     * The groups list is null until it is set, so a reply that carries no list leaves it null
     * rather than empty.
     */
    private List<GroupsBean> groups;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class GroupsBean implements Serializable {

        private int id;
        private String groupName;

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
    }
}
