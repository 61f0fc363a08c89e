/*
 * An integer category paired with display text, plus an item type that callers can set later.
 */
package com.welrovio.videoconf.custom.model;

public class Operation {
    private int cate;
    private String text;
    /**
     * The constructor does not set this, so it stays 0 until setItemType is called; toString
     * prints it along with the other two fields.
     */
    private int itemType;

    public Operation(int cate, String text) {
        this.cate = cate;
        this.text = text;
    }

    public int getCate() {
        return cate;
    }

    public String getText() {
        return text;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return "Operation{" +
                "cate=" + cate +
                ", text='" + text + '\'' +
                ", itemType=" + itemType +
                '}';
    }
}
