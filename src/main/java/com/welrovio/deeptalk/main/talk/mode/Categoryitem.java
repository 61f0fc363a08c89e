/*
 * Carries the room-type reply as groups, and each group carries its own list of sub-types. Groups
 * and sub-types keep UI state (open, cheaked) next to the parsed data, so the same objects feed
 * the picker directly. Sub-types compare by subid alone, so list and set lookups find a sub-type
 * whatever its name or mark.
 */
package com.welrovio.deeptalk.main.talk.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of chatroom/categorylist: the room types by group, each with its sub-types.
 */
public class Categoryitem implements Serializable {

    private int code;
    /**
     * Read-only and possibly null when the reply omits it; RoomTypeActivity checks for null before
     * looping.
     */
    private List<CategoryitemsBean> categoryitems;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CategoryitemsBean> getCategoryitems() {
        return categoryitems;
    }

    /**
     * One group of room types; open is whether the picker shows it expanded.
     */
    public static class CategoryitemsBean implements Serializable {

        private String catename;
        private boolean open;
        /**
         * May be null or empty; RoomTypeActivity skips such groups rather than showing a header
         * with no rows under it.
         */
        private List<SubitemsBean> subitems;

        public String getCatename() {
            return catename;
        }

        public void setCatename(String catename) {
            this.catename = catename;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public List<SubitemsBean> getSubitems() {
            return subitems;
        }

        /**
         * One room type. Two are equal when their subid is; cheaked is the picker's selection mark.
         */
        public static class SubitemsBean implements Serializable {

            private String subid;
            private String subname;
            /**
             * UI state carried in the bean; it takes no part in equals or hashCode, so toggling it
             * leaves a bean's place in a HashSet unchanged.
             */
            private boolean cheaked;

            public String getSubid() {
                return subid;
            }

            public void setSubid(String subid) {
                this.subid = subid;
            }

            public String getSubname() {
                return subname;
            }

            public void setSubname(String subname) {
                this.subname = subname;
            }

            public boolean isCheaked() {
                return cheaked;
            }

            public void setCheaked(boolean cheaked) {
                this.cheaked = cheaked;
            }

            /**
             * Only subid counts. For example, {subid "7", subname "A", cheaked true} equals {subid
             * "7", subname "B", cheaked false}. Two beans with null subid are also equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                SubitemsBean that = (SubitemsBean) o;
                return subid != null ? subid.equals(that.subid) : that.subid == null;
            }

            @Override
            public int hashCode() {
                // Matches equals: a null subid hashes to 0, the same as for any other bean whose
                // subid is null.
                return subid != null ? subid.hashCode() : 0;
            }
        }
    }
}
