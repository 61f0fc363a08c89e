package com.welrovio.videoconf.custom.model;

/**
 * One entry of an option menu (e.g. "send SMS", "edit meeting"): id is what the choice does, name
 * its label, type its display type. The fields are public; callers read option.id directly.
 */
public class Option extends ListItem {

    public int id;
    public String name;
    public int type;

    public Option(int id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public int getDisplayType() {
        return type;
    }

    @Override
    public String toString() {
        return "Option{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                '}';
    }
}
