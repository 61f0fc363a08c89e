/*
 * A selection bar for deleting meetings, added as a fragment into R.id.container. Cancel clears
 * the checked items and removes the bar. Delete copies the current selection and asks for
 * confirmation, and onDialogConfirm then hands that copy to the Callback. The checkbox selects or
 * clears all items, and the selection source pushes select-all changes back to the checkbox.
 * Hiding the bar resets the checkbox, removes the fragment and turns select mode off.
 */
package com.welrovio.videoconf.selectionbar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.MeetingItem;
import com.welrovio.videoconf.custom.premeeting.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * SelectionBarFragment
 */
public class SelectionBarFragment extends BaseFragment {

  /**
   * These two fields are static, so every instance shares them and they outlive this fragment's
   * removal. Setting either one on any instance changes it for all instances.
   */
  private static SelectionCallback mSelectionListener;
  private static Callback mCallback;
  private View rootView;
  private TextView btnCancel;
  private CheckBox checkBox;
  private Button btnDelete;
  private static final String TAG = "SelectionBarFragment";

  private List<MeetingItem> deleteList;


  public static SelectionBarFragment newInstance() {

    return new SelectionBarFragment();
  }

  public void showSelectionBar(FragmentManager fm, Callback callback){
    Log.i(TAG, "showSelectionBar, ");
    mCallback = callback;
    // The callback is stored before this check, so showing a bar that is already added only swaps
    // the callback and does not add a second copy.
    if (isAdded()) return;
    fm.beginTransaction().add(R.id.container, this).commit();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.delete_meeting_bar, container, false);
    btnCancel = (TextView) rootView.findViewById(R.id.btnCancel);
    checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
    btnDelete = (Button) rootView.findViewById(R.id.btnDelete);

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unchecks every selected item before hiding, so a cancelled selection leaves nothing
        // marked.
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
        Log.i(TAG, "onClick, btnDelete clicked");
        Log.i(TAG, "onClick, mSelectionListener: " + mSelectionListener);
        Log.i(TAG, "onClick, mCallback: " + mCallback);
        // Nothing happens unless both the selection source and the delete callback are set.
        if(mCallback == null || mSelectionListener == null){
          return;
        }
        Set<MeetingItem> set = mSelectionListener.getNewSelectedList();
        if(set!=null && !set.isEmpty()){
          // The set is copied into a new list when clicked, so later changes to the selection do
          // not change what onDialogConfirm passes on.
          deleteList = new ArrayList<MeetingItem>(set);

          // The delete is not performed here; it waits for confirmation, and onDialogConfirm is
          // what passes deleteList to mCallback.
          deleteMeetingPopupWindow(
              "确认删除所选会议？",
              "delete_meetings",
              rootView);
        }
      }
    });
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // isChecked() already holds the state after the click, so a newly checked box selects all
        // and an unchecked box clears all.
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

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onDialogConfirm(String operation) {
    // The operation string is not examined, so any confirmation sends the last list captured by
    // the delete button. That list is null if delete was never pressed with a non-empty selection.
    if(mCallback!=null){
      mCallback.onDelete(deleteList);
    }
  }

  public void setSelectionCallback(SelectionCallback listener){
    Log.d(TAG, "setSelectionCallback() called with: listener = [" + listener + "]");
    mSelectionListener = listener;
    Log.d(TAG, "setSelectionCallback() called with: mSelectionListener = [" + mSelectionListener + "]");
    // Lets the selection source keep the checkbox in step when items become all selected or not.
    // Before the view is created, checkBox is null and these updates are dropped.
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
    FragmentManager fm = getFragmentManager();
    Log.i(TAG, "hideSelectionBar, fm: " + fm);
    if(fm != null){
      FragmentTransaction fragmentTransaction = fm.beginTransaction();
      if(fragmentTransaction!=null){
        fragmentTransaction.remove(this);
        // commitAllowingStateLoss does not throw when the activity has already saved its state, so
        // the bar can be hidden at any point.
        fragmentTransaction.commitAllowingStateLoss();
      }
    }
    if(mSelectionListener != null){
      // Ending select mode runs even when no FragmentManager was found, so the list leaves
      // selection mode either way.
      mSelectionListener.setSelectMode(false);
    }
  }

  /**
   * Same steps as hideSelectionBar(), but uses the FragmentManager the caller passes instead of
   * the one this fragment is attached to. A null manager skips removal but still resets the
   * checkbox and select mode.
   */
  public void hideSelectionBar(FragmentManager fm){
    if(checkBox != null){
      checkBox.setChecked(false);
    }
    Log.i(TAG, "hideSelectionBar, fm: " + fm);
    if(fm != null){
      FragmentTransaction fragmentTransaction = fm.beginTransaction();
      if(fragmentTransaction!=null){
        fragmentTransaction.remove(this);
        fragmentTransaction.commitAllowingStateLoss();
      }
    }
    if(mSelectionListener != null){
      mSelectionListener.setSelectMode(false);
    }
  }
}
