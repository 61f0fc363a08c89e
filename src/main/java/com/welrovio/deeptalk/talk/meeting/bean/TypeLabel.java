/*
 * Base of list entries that adds label state to Parcelable: whether the entry is a label, the
 * label text, a level, an orientation flag and a rotation. Audio and Document write isLabel, label
 * and level to their Parcels, but not isVertical or rotation.
 */
package com.welrovio.deeptalk.talk.meeting.bean;

import android.os.Parcelable;

public abstract class TypeLabel implements Parcelable {
    public boolean isLabel = false;
    public boolean isVertical = true;//是否是竖放图片
    public String label;
    public int level = 0;
    public  int rotation = 0;

    public void setLabel(boolean label) {
        isLabel = label;
    }

    public void setLabelName(String label) {
        this.label = label;
    }

    public boolean islabel() {
        return isLabel;
    }

    public String getLabelName() {
        return label;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRotation() {
        return rotation;
    }
    public void setRotation(int rotation) {
        this.rotation =rotation;
    }
}
