/*
 * Full-screen confirmation popup for deleting one invite: the invite and the delete callback are
 * fixed at construction, the delete button passes that invite to the callback and closes the
 * window, and the cancel button only closes it.
 */
package com.welrovio.deeptalk.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.InvitesInfo;

public class DeleteInvitePersonPopupWindow extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    private InvitesInfo invitesInfo;
    private OnDeleteListener onDeleteListener;

    public DeleteInvitePersonPopupWindow(Context context, InvitesInfo invitesInfo, OnDeleteListener onDeleteListener) {
        super(context);
        mContext = context;
        this.invitesInfo = invitesInfo;
        this.onDeleteListener = onDeleteListener;
        setContentView(createContentView());
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.anim.pop_show_anim);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
    }

    private View createContentView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_delete_popupwin, null);
        rootView.findViewById(R.id.btn_delete).setOnClickListener(this);
        rootView.findViewById(R.id.btn_delete_cancle).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, delete behaves like cancel and the window just closes.
        if (v.getId() == R.id.btn_delete) {
            if (onDeleteListener != null) {
                onDeleteListener.onDelete(invitesInfo);
            }
            dismiss();
        } else if (v.getId() == R.id.btn_delete_cancle) {
            dismiss();
        }
    }

    public interface OnDeleteListener {
        void onDelete(InvitesInfo invitesInfo);
    }

}
