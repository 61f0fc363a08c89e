/*
 * Builds a title-less dialog from dialog_add_room in which the NumberEditText's listener switches
 * the confirm button on and off. On confirm, the entered number is read, the dialog is dismissed,
 * and the number is passed to the DoAddRoom given to setAddRoom. If setAddRoom was never called,
 * confirm only closes the dialog.
 */
package com.welrovio.deeptalk.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.pay.utils.NumberEditText;

/**
 * Joins a chat room by its six-digit number: "加入" is enabled once six digits are in, and hands
 * the number to DoAddRoom.doAdd and closes; "取消" closes.
 */
public class AddRoomFragment extends DialogFragment {

    /**
     * Receiver of the entered number; when null, confirm just dismisses.
     */
    private DoAddRoom doAddRoom;

    public void setAddRoom(DoAddRoom doAddRoom) {
        this.doAddRoom = doAddRoom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is used as a plain embedded fragment, so the title
        // feature is only requested when there is a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_add_room, container, false);
        final NumberEditText number = (NumberEditText) view.findViewById(R.id.add_room_number);
        final TextView confirm = (TextView) view.findViewById(R.id.add_room_confirm);
        // Starts disabled, so nothing can be submitted before the listener has reported six
        // digits.
        confirm.setEnabled(false);
        number.setOnEditTextListener(new NumberEditText.OnEditTextListener() {
            @Override
            public void inputComplete(int inputContent, String editNumber) {
                // Exactly six characters enable the button and anything else disables it, null
                // included; for example "12345" keeps it off and "123456" turns it on.
                confirm.setEnabled(editNumber != null && editNumber.length() == 6);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the field before dismiss, then handed on once the dialog is closing.
                String chatroomid = number.getEditNumber();
                dismiss();
                if (doAddRoom != null) {
                    doAddRoom.doAdd(chatroomid);
                }
            }
        });
        view.findViewById(R.id.add_room_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public interface DoAddRoom {
        void doAdd(String chatroomid);
    }
}
