package com.welrovio.videoconf.selectionbar;

import com.welrovio.videoconf.custom.premeeting.MeetingItem;

import java.util.List;

/**
 * Selection Bar Callback
 *
 */
public interface Callback {
  /**
   * on delete method
   *
   * @param deleteItemList item list will be deleted
   */
  void onDelete(List<MeetingItem> deleteItemList);

  /**
   *  on result method
   */
  void onResult();



}
