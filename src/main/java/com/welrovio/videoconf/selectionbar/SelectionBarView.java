/*
 * Popup-window form of the selection bar. showSelectionBar inflates the same bar layout into a
 * full-width PopupWindow placed at the bottom edge of a parent view. Cancel, delete and select-all
 * behave as in the fragment form, but the listeners and callback are instance fields rather than
 * static ones. Delete opens a separate full-screen confirmation popup, and its confirm button
 * calls onDialogConfirm to hand the captured list to the Callback. hideSelectionBar dismisses the
 * bar and ends select mode.
 */
package com.welrovio.videoconf.selectionbar;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * SelectionBarView
 */
public class SelectionBarView {

  private SelectionCallback mSelectionListener;
  private Callback mCallback;
  private TextView btnCancel;
  private CheckBox checkBox;
  private Button btnDelete;
  private static final String TAG = "SelectionBarView";
  private PopupWindow mPopupWindow;
  private View parent;
  private List<MeetingItem> deleteList;


  public static SelectionBarView newInstance() {

    return new SelectionBarView();
  }

  public void showSelectionBar(View parent, Callback callback){
    this.parent = parent;
    mCallback = callback;
    // The content view is built first, so the popup receives the bar with its click listeners
    // already wired. Each call builds a new view and a new popup.
    View view = getContentView(LayoutInflater.from(parent.getContext()));
    // getDimension returns pixels as a float, and the cast drops the fraction, so 120.6 becomes
    // 120.
    int height = (int) parent.getContext().getResources().getDimension(R.dimen.selection_bar_height);
    mPopupWindow = new PopupWindow(view,
        ViewGroup.LayoutParams.MATCH_PARENT,
        height);


    // getBottom() is measured in the coordinates of the parent's own container, while the offset
    // is applied from the window top. The bar therefore sits exactly at the parent's bottom only
    // when that container starts at the window top.
    int bottom =   parent.getBottom();
    int startY = bottom-height;
    // With Gravity.TOP the y offset is measured from the top. For example,
    // bottom 1920 and height 120 give an offset of 1800.
    mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.START, 0, startY);

  }

  private View getContentView(LayoutInflater inflater){

    // With a null root, layout params from the layout's root element are not applied, so the popup
    // size set in showSelectionBar decides the bar's size.
    View rootView = inflater.inflate(R.layout.delete_meeting_bar, null);
    btnCancel = (TextView) rootView.findViewById(R.id.btnCancel);
    checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
    btnDelete = (Button) rootView.findViewById(R.id.btnDelete);

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Set<MeetingItem> set = mSelectionListener.getNewSelectedList();
        if(set!=null && !set.isEmpty()){
          for(MeetingItem item : set){
            item.setChecked(false);
          }
        }
        hideSelectionBar();
      }
    });

    btnDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(mCallback == null || mSelectionListener == null){
          return;
        }
        Set<MeetingItem> set = mSelectionListener.getNewSelectedList();
        if(set!=null && !set.isEmpty()){
          deleteList = new ArrayList<MeetingItem>(set);
          // The parent view passed to showSelectionBar anchors the confirmation popup.
          deleteMeetingPopupWindow(
              "确认删除所选会议？",
              "delete_meetings",
              parent);
        }
      }
    });
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(checkBox.isChecked()){
          //全选
          if(mSelectionListener != null){
            mSelectionListener.selectAll();
          }
        }else{
          //取消全选
          if(mSelectionListener != null){
            mSelectionListener.unSelectAll();
          }
        }
      }
    });

    return rootView;
  }

  /**
   * Called by the confirm button. The operation string is not examined, and deleteList stays null
   * until delete has been pressed with a non-empty selection.
   */
  public void onDialogConfirm(String operation) {
    if(mCallback!=null){
      mCallback.onDelete(deleteList);
    }
  }

  public void setSelectionCallback(SelectionCallback listener){
    Log.d(TAG, "setSelectionCallback() called with: listener = [" + listener + "]");
    mSelectionListener = listener;
    Log.d(TAG, "setSelectionCallback() called with: mSelectionListener = [" + mSelectionListener + "]");
    mSelectionListener.setOnSelectAllListener(new OnSelectAllListener() {
      @Override
      public void onSelectAll(boolean isSelectAll) {
        Log.i(TAG, "onSelectAll, isSelectAll: " + isSelectAll + ", checkBox: " + checkBox);
        if(checkBox!=null){
          checkBox.setChecked(isSelectAll);
        }
      }
    });
  }

  public void setCallback(Callback callback){
    mCallback = callback;
  }

  public void hideSelectionBar(){
    if(checkBox != null){
      checkBox.setChecked(false);
    }
    // Only the popup from the most recent showSelectionBar call is dismissed.
    if(mPopupWindow!=null){
      mPopupWindow.dismiss();
    }

    if(mSelectionListener != null){
      mSelectionListener.setSelectMode(false);
    }
  }

  /**
   * Each call builds a new full-screen confirmation popup. Its local mPopupWindow hides the field
   * of the same name, so dismissing it leaves the selection bar open.
   */
  public void deleteMeetingPopupWindow(String notic, final String action, final View view) {  //在Activity任意位置显示PopupWindow
    LayoutInflater inflater = LayoutInflater.from(view.getContext()); //获取LayoutInflater对象
    //加载布局文件生成View对象
    View popupWindow_view = inflater.inflate(R.layout.delete_meeting, null);
    TextView tv_tips = (TextView) popupWindow_view.findViewById(R.id.fail_notic);
    TextView confirm = (TextView) popupWindow_view.findViewById(R.id.btn_delete);
    TextView cancle = (TextView) popupWindow_view.findViewById(R.id.btn_delete_cancle);
    tv_tips.setText(notic);

    // 创建PopupWindow实例,大小为整个屏幕
    final PopupWindow mPopupWindow = new PopupWindow(popupWindow_view,
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, true);


    //点击外边可消失
    mPopupWindow.setOutsideTouchable(true);
    mPopupWindow.setTouchable(true);
    mPopupWindow.setFocusable(true);

    // Puts the confirm button into the selected state, which a drawable state list can style.
    confirm.setSelected(true);
    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // The callback runs before the popup closes, so onDelete sees the confirmation still on
        // screen.
        SelectionBarView.this.onDialogConfirm(action);
        mPopupWindow.dismiss();
      }
    });
    cancle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        mPopupWindow.dismiss();
      }
    });

    // 显示PopupWindow，其中：
    // 第一个参数是PopupWindow的锚点，第三和第四个参数分别是PopupWindow相对锚点的x、y偏移
    mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

  }
}
