/*
 * Base for the pre-meeting fragments: on creation it fetches the shared zoomService, starts ZmSDK
 * if it reports itself uninitialized, and keeps the fragment retained. Subclasses get a lazily
 * rebuilt progress dialog, toasts, and three prompts (a full-screen popup, a yes/no alert and a
 * one-button message). All three report confirmation through the abstract onDialogConfirm, passing
 * back the operation string the caller supplied. Subclasses must assign rootView in onCreateView
 * before calling findViewById.
 */
package com.welrovio.videoconf.custom.premeeting.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhumu.ZmSDK;
import com.android.zhumu.ZmSDKInitializeListener;
import com.welrovio.videoconf.custom.R;
import com.welrovio.videoconf.custom.premeeting.ZoomService;

public abstract class BaseFragment extends Fragment implements ZmSDKInitializeListener {

    /**
     * Built against the hosting activity, so onDetach drops it and showLoading recreates it
     * against whichever activity is attached at that point.
     */
    private ProgressDialog progressDialog;

    protected View rootView;
    // Zoom api ------------------------
    protected ZoomService zoomService;
    /**
     * Shows the delete_meeting layout over view with text as its message. The confirm button
     * passes operation back through onDialogConfirm; cancel only closes the popup. A subclass can
     * tell several prompts apart by operation.
     */
    public void deleteMeetingPopupWindow(String text, final String operation, View view) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final PopupWindow mPopupWindow;
        View popupWindow_view = inflater.inflate(R.layout.delete_meeting, null);
        TextView tv_tips = (TextView) popupWindow_view.findViewById(R.id.fail_notic) ;
        TextView confirm = (TextView) popupWindow_view.findViewById(R.id.btn_delete) ;
        TextView cancle = (TextView) popupWindow_view.findViewById(R.id.btn_delete_cancle) ;
        tv_tips.setText(text);
        // A width and height of -1 are MATCH_PARENT, so the popup covers the whole window.
        mPopupWindow = new PopupWindow(popupWindow_view, -1, -1, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        confirm.setSelected(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onDialogConfirm(operation);
                mPopupWindow.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        zoomService = ZoomService.getInstance(getContext());
        initZoomSDK();
        getActivity().invalidateOptionsMenu();
        // The retained instance keeps zoomService across configuration changes instead of
        // rebuilding it. progressDialog is cleared on detach and rebuilt on demand.
        setRetainInstance(true);
    }

    /**
     * Looks inside rootView, which stays null until the subclass sets it in onCreateView, so
     * calling this earlier throws a NullPointerException.
     */
    protected View findViewById(@IdRes int resId) {
        return rootView.findViewById(resId);
    }

    protected void finish(){
        getActivity().finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it and forwards it to the onVisible or
        // onInvisible hooks, which do nothing unless overridden.
        if (getUserVisibleHint()) {
            onVisible();
        }else{
            onInvisible();
        }
    }

    protected void onVisible(){}

    protected void onInvisible(){}

    /**
     * initSDK runs only when ZmSDK is not yet initialized, so recreating fragments does not start
     * it twice; the outcome is reported to onZmSDKInitializeResult through this listener.
     */
    private void initZoomSDK(){
        ZmSDK sdk = ZmSDK.getInstance();
        if (!sdk.isInitialized()) {
            sdk.initSDK(getActivity(),
                    "YOUR_APP_KEY",
                    "YOUR_APP_SECRET",
                    "launcher.zhumu.me", this);
        }
    }
    protected void toast(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * Recreates the dialog if onDetach cleared it. A null or empty text leaves the previous
     * message in place, so a call without a message after one with a message still shows the
     * earlier text.
     */
    protected void showLoading(String text){
        if(progressDialog == null)
            progressDialog = new ProgressDialog(getActivity());
        if(!TextUtils.isEmpty(text)){
            progressDialog.setMessage(text);
        }
        progressDialog.show();
    }
    protected void showLoading(){
        showLoading(null);
    }
    protected void dismissLoading(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the dialog here stops the retained fragment from holding a dialog built for the
        // activity it is leaving.
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Receives the operation string of whichever prompt the user confirmed; declining or
     * cancelling never calls it.
     */
    protected abstract void onDialogConfirm(String operation);

    /**
     * Only the positive button forwards operation to onDialogConfirm; the negative button just
     * lets the dialog close.
     */
    protected void showAlert(String text, final String operation){
        new AlertDialog.Builder(getActivity())
                .setMessage(text)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogConfirm(operation);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    protected void showMessage(String text, final String operation){
        new AlertDialog.Builder(getActivity())
                .setMessage(text)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogConfirm(operation);
                    }
                }).show();
    }

    /**
     * Uses the fixed operation "message", so onDialogConfirm sees that value for plain notices.
     */
    protected void showMessage(String text){
        showMessage(text,"message");
    }
    protected void showToast(String text){
        Toast.makeText(getActivity(),text,Toast.LENGTH_LONG).show();
    }

    private static final String TAG = "BaseFragment";
    @Override
    public void onZmSDKInitializeResult(int errorCode, int internalErrorCode) {
        Log.d(TAG, "onZmSDKInitializeResult() called with: errorCode = [" + errorCode + "], internalErrorCode = [" + internalErrorCode + "]");
    }


}
