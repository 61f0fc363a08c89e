/*
 * Serializable response holder made of an int code and a list of ModelsBean entries, each a flat
 * record of string and int fields with plain getters and setters.
 */
package com.welrovio.deeptalk.main.talk.mode;

import java.io.Serializable;
import java.util.List;

public class Modellist implements Serializable {

    private int code;
    /**
     * Null until setModels is called; getModels hands back this same list reference, so changes
     * made through it show up in this object.
     */
    private List<ModelsBean> models;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ModelsBean> getModels() {
        return models;
    }

    public void setModels(List<ModelsBean> models) {
        this.models = models;
    }

    /**
     * Static nested, so it carries no reference to an enclosing Modellist and can be built on its
     * own; it must stay Serializable because serializing the outer object also writes each element
     * of models.
     */
    public static class ModelsBean implements Serializable {

        private String id;
        private String spic;
        private String bpic;
        private String subname;
        private String subid;
        /**
         * Several values sit beside an int named with a switch suffix (topic, paytype,
         * joinusercaninvite and bgid each have one, categoryswitch stands alone); nothing in this
         * class reads or enforces these flags, so their meaning is left to callers.
         */
        private int categoryswitch;
        private String topic;
        private int topicswitch;
        private int paytype;
        /**
         * Kept as a bare int with no unit or scale applied here.
         */
        private int price;
        private int paytypeswitch;
        private int joinusercaninvite;
        private int joinusercaninviteswitch;
        /**
         * Background id as a string, the same type Bg.getBgid returns and
         * SetWallpaperOnListener.OnFinished receives.
         */
        private String bgid;
        private int bgidswitch;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpic() {
            return spic;
        }

        public void setSpic(String spic) {
            this.spic = spic;
        }

        public String getBpic() {
            return bpic;
        }

        public void setBpic(String bpic) {
            this.bpic = bpic;
        }

        public String getSubname() {
            return subname;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        public String getSubid() {
            return subid;
        }

        public void setSubid(String subid) {
            this.subid = subid;
        }

        public int getCategoryswitch() {
            return categoryswitch;
        }

        public void setCategoryswitch(int categoryswitch) {
            this.categoryswitch = categoryswitch;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public int getTopicswitch() {
            return topicswitch;
        }

        public void setTopicswitch(int topicswitch) {
            this.topicswitch = topicswitch;
        }

        public int getPaytype() {
            return paytype;
        }

        public void setPaytype(int paytype) {
            this.paytype = paytype;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPaytypeswitch() {
            return paytypeswitch;
        }

        public void setPaytypeswitch(int paytypeswitch) {
            this.paytypeswitch = paytypeswitch;
        }

        public int getJoinusercaninvite() {
            return joinusercaninvite;
        }

        public void setJoinusercaninvite(int joinusercaninvite) {
            this.joinusercaninvite = joinusercaninvite;
        }

        public int getJoinusercaninviteswitch() {
            return joinusercaninviteswitch;
        }

        public void setJoinusercaninviteswitch(int joinusercaninviteswitch) {
            this.joinusercaninviteswitch = joinusercaninviteswitch;
        }

        public String getBgid() {
            return bgid;
        }

        public void setBgid(String bgid) {
            this.bgid = bgid;
        }

        public int getBgidswitch() {
            return bgidswitch;
        }

        public void setBgidswitch(int bgidswitch) {
            this.bgidswitch = bgidswitch;
        }
    }
}
