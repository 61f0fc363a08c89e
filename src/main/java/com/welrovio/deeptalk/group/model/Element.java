/*
 * Serializable holder for one tree node. parendId, orgid and hasChildren have getters but no
 * setters, so only the ten-argument constructor can give them values. The no-argument constructor
 * leaves every field at its default: null strings, zero numbers and false flags. isExpanded is the
 * one flag that can be flipped later, through setExpanded.
 */
package com.welrovio.deeptalk.group.model;

import java.io.Serializable;

/**
 * One node of the organization tree: a department (orgid 1) or a member (orgid 2). level is the
 * indent depth, parendId the id of the parent department; expanded and hasChildren drive the tree
 * views.
 */
public class Element implements Serializable {

    private String contentText;
    private String job;
    private String phone;
    private int level;
    private int id;
    private int parendId;
    private int orgid;
    private String pic;
    private boolean hasChildren;
    /**
     * Serialized together with the rest of the node, so a copy made by serialization keeps its
     * expanded state.
     */
    private boolean isExpanded;

    public Element() {
    }

    /**
     * Arguments follow field order, and id and parendId are adjacent ints, so passing them the
     * wrong way round still compiles.
     */
    public Element(String contentText, String job, String phone, int level, int id, int parendId,
                   int orgid, String pic, boolean hasChildren, boolean isExpanded) {
        this.contentText = contentText;
        this.job = job;
        this.phone = phone;
        this.level = level;
        this.id = id;
        this.parendId = parendId;
        this.orgid = orgid;
        this.pic = pic;
        this.hasChildren = hasChildren;
        this.isExpanded = isExpanded;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParendId() {
        return parendId;
    }

    public int getOrgid() {
        return orgid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
}
