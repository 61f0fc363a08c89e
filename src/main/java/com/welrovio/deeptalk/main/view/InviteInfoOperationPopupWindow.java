/*
 * Full-screen popup offering one action on an invite: add youhui, cancel youhui, or delete it. The
 * youhui flag decides which of the two youhui radio buttons is shown and pre-checked; confirm then
 * calls the listener method matching the checked button and closes the window, while cancel only
 * closes it.
 */
package com.welrovio.deeptalk.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.group.model.InvitesInfo;

public class InviteInfoOperationPopupWindow extends PopupWindow implements View.OnClickListener {

    protected Context mContext;
    private InvitesInfo invitesInfo;
    private OnInviteInfoChangeListener onInviteInfoChangeListener;
    protected RadioButton addYouhuiButton;
    protected RadioButton calcelYouhuiButton;
    protected RadioButton deleteInviteButton;

    public InviteInfoOperationPopupWindow(Context context, InvitesInfo invitesInfo, boolean youhui) {
        super(context);
        mContext = context;
        this.invitesInfo = invitesInfo;
        // Must run before the youhui block, because createContentView assigns the radio button
        // fields used there.
        setContentView(createContentView());
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.anim.pop_show_anim);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);

        // Exactly one of the two youhui buttons is shown, and it starts checked.
        if (youhui) {
            addYouhuiButton.setVisibility(View.VISIBLE);
            addYouhuiButton.setChecked(true);
            calcelYouhuiButton.setVisibility(View.GONE);
        } else {
            addYouhuiButton.setVisibility(View.GONE);
            calcelYouhuiButton.setVisibility(View.VISIBLE);
            calcelYouhuiButton.setChecked(true);
        }
    }

    private View createContentView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_inviteinfo_popupwin, null);
        rootView.findViewById(R.id.btn_delete).setOnClickListener(this);
        rootView.findViewById(R.id.btn_delete_cancle).setOnClickListener(this);

        addYouhuiButton = rootView.findViewById(R.id.add_youhui_button);
        calcelYouhuiButton = rootView.findViewById(R.id.cancel_youhui_button);
        deleteInviteButton = rootView.findViewById(R.id.delete_invite_button);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            // Without a listener or an invite, confirm does nothing and the window stays open, so
            // setOnInviteInfoChangeListener must be called after construction for confirm to act.
            if (onInviteInfoChangeListener != null && invitesInfo != null) {
                // Buttons are tested in the order add, cancel, delete, so the first checked one
                // wins; if none is checked the window closes with no callback.
                if (addYouhuiButton.isChecked()) {
                    onInviteInfoChangeListener.onAddYouhui(invitesInfo);
                } else if (calcelYouhuiButton.isChecked()) {
                    onInviteInfoChangeListener.onCancelYouhui(invitesInfo);
                } else if (deleteInviteButton.isChecked()) {
                    onInviteInfoChangeListener.onDelete(invitesInfo);
                }
                dismiss();
            }
        } else if (v.getId() == R.id.btn_delete_cancle) {
            dismiss();
        }
    }

    public void setOnInviteInfoChangeListener(OnInviteInfoChangeListener onInviteInfoChangeListener) {
        this.onInviteInfoChangeListener = onInviteInfoChangeListener;
    }

    public interface OnInviteInfoChangeListener {
        void onDelete(InvitesInfo invitesInfo);

        void onAddYouhui(InvitesInfo invitesInfo);

        void onCancelYouhui(InvitesInfo invitesInfo);
    }

}
