/*
 * Lets a child report the selected item's data, or that its lists are empty.
 */
package com.welrovio.linkmeeting.define;

public interface OnChildrenSelectPageChange<T> {
    void notifyCheckState(int position, T backData);

    void notifyEmptyListsState();

}
