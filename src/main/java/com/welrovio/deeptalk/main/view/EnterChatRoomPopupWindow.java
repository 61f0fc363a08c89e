/*
 * Full-screen confirmation popup for entering a chat room: the confirm button, which reuses the
 * btn_delete id, runs the callback given at construction and closes the window, while the cancel
 * button only closes it.
 */
package com.welrovio.deeptalk.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welrovio.deeptalk.R;

public class EnterChatRoomPopupWindow extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    private OnCallback onCallback;

    public EnterChatRoomPopupWindow(Context context, OnCallback onCallback) {
        super(context);
        mContext = context;
        this.onCallback = onCallback;
        setContentView(createContentView());
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.anim.pop_show_anim);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
    }

    private View createContentView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_enter_chatroom_popupwindow, null);
        rootView.findViewById(R.id.btn_delete).setOnClickListener(this);
        rootView.findViewById(R.id.btn_delete_cancle).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // btn_delete and btn_delete_cancle act as this layout's confirm and cancel; a null
        // callback leaves confirm only closing the window.
        if (v.getId() == R.id.btn_delete) {
            if (onCallback != null) {
                onCallback.onConfirm();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_delete_cancle) {
            dismiss();
        }
    }

    public interface OnCallback {
        void onConfirm();
    }

}
