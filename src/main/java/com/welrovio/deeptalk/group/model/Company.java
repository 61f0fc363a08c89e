/*
 * Holds a company's id, name and two lists of Element, read and written through getters and
 * setters with no checks.
 */
package com.welrovio.deeptalk.group.model;

import java.io.Serializable;
import java.util.List;

public class Company implements Serializable {


    private int cid;
    private String Name;
    /**
     * Both lists are stored by reference, and nothing in this class fills them or replaces a null
     * with an empty list.
     */
    private List<Element> list_dept;
    private List<Element> list_data;

    /**
     * The id is kept in the field cid but exposed as getCompanyId and setCompanyId.
     */
    public int getCompanyId() {
        return cid;
    }

    public void setCompanyId(int id) {
        this.cid = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<Element> getList_dept() {
        return list_dept;
    }

    public void setList_dept(List<Element> list_dept) {
        this.list_dept = list_dept;
    }

    public List<Element> getList_data() {
        return list_data;
    }

    public void setList_data(List<Element> list_data) {
        this.list_data = list_data;
    }
}
