/*
 * Carries the category reply as a status code, a message and the category list. Each category has
 * an id, a name, a type and a selected flag. Code, message and each category's name and selected
 * flag can be changed after parsing; ids, types and the list itself are read-only here.
 */
package com.welrovio.deeptalk.main.talk.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of chatroom/categaryllist: the room categories. catetype 0 is the fixed default category;
 * selected marks the categories the account shows in its channel bar.
 */
public class CategoryResultList implements Serializable {

    private int code;
    private String msg;
    /**
     * Has no setter. It stays null when the reply has no such list, so callers must check it
     * before iterating.
     */
    private ArrayList<CategoryBean> categorys;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<CategoryBean> getCategorys() {
        return categorys;
    }

    public static class CategoryBean implements Serializable {

        private String cateid;
        private String catename;
        /**
         * Per the class comment, 0 marks the fixed default category; other values are not
         * interpreted here.
         */
        private int catetype;
        private boolean selected;

        public String getCateid() {
            return cateid;
        }

        public String getCatename() {
            return catename;
        }

        public void setCatename(String catename) {
            this.catename = catename;
        }

        public int getCatetype() {
            return catetype;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Mutable so that a toggle on screen can be written back into the parsed bean before the
         * categories are used again.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
