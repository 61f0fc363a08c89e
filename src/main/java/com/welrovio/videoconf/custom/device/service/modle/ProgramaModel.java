/*
 * Plain bean for one top-level category: its ids in the launcher and in the app store, a display
 * name, three background image URLs for the checked, unchecked and focused states, a tag, a sort
 * order and the list of AppModel entries it contains.
 */
package com.welrovio.videoconf.custom.device.service.modle;

import java.util.List;

public class ProgramaModel {
    private String categoryID;//一级类别id
    private String StoreCategoryId;//应用商店一级类别id
    private String categoryName;//一级类别名称
    private String iconUrlCheched;//选中底图
    private String iconUrlUncheched;//普通时底图
    private String iconUrlFocused;//焦点时底图
    private int Tag;//类别标签
    private int categoryOrder;//类别顺序
    private List<AppModel> list_apps;//应用对象列表

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getStoreCategoryId() {
        return StoreCategoryId;
    }

    public void setStoreCategoryId(String storeCategoryId) {
        StoreCategoryId = storeCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIconUrlCheched() {
        return iconUrlCheched;
    }

    public void setIconUrlCheched(String iconUrlCheched) {
        this.iconUrlCheched = iconUrlCheched;
    }

    public String getIconUrlUncheched() {
        return iconUrlUncheched;
    }

    public void setIconUrlUncheched(String iconUrlUncheched) {
        this.iconUrlUncheched = iconUrlUncheched;
    }

    public String getIconUrlFocused() {
        return iconUrlFocused;
    }

    public void setIconUrlFocused(String iconUrlFocused) {
        this.iconUrlFocused = iconUrlFocused;
    }

    public int getTag() {
        return Tag;
    }

    /**
     * Writes the capitalized Tag field; the parameter differs from it only in case.
     */
    public void setTag(int tag) {
        Tag = tag;
    }

    public int getCategoryOrder() {
        return categoryOrder;
    }

    public void setCategoryOrder(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this model; it is null until setList_apps is called.
     */
    public List<AppModel> getList_apps() {
        return list_apps;
    }

    /**
     * Keeps the given list reference as it is, without copying it.
     */
    public void setList_apps(List<AppModel> list_apps) {
        this.list_apps = list_apps;
    }
}
