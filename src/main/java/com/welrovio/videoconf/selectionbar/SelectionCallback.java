/*
 * Lets a selection bar drive a meeting list: select or clear all, read the chosen items, end
 * select mode and observe select-all changes.
 */
package com.welrovio.videoconf.selectionbar;

import com.welrovio.videoconf.custom.premeeting.MeetingItem;

import java.io.Serializable;
import java.util.Set;

/**
 * SelectionCallback
 */
public interface SelectionCallback extends Serializable {
  void selectAll();
  void unSelectAll();
  Set<MeetingItem> getNewSelectedList();
  void setSelectMode(boolean selectMode);
  void setOnSelectAllListener(OnSelectAllListener l);
}
