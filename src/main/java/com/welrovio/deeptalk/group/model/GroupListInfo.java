package com.welrovio.deeptalk.group.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of group/list: code and the account's groups (null when the reply has none).
 */
public class GroupListInfo implements Serializable {

    private int code;
    private List<GroupInfo> groups;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }
}
