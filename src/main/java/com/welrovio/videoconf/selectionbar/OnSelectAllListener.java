package com.welrovio.videoconf.selectionbar;

/**
 * 全选监听
 *
 */
public interface OnSelectAllListener {


  /**
   * 是否全选
   *
   * @param isSelectAll true,全选，false，非全选
   */
  void onSelectAll(boolean isSelectAll);



}
