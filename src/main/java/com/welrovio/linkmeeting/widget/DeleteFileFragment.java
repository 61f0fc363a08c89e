package com.welrovio.linkmeeting.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welrovio.deeptalk.R;

/**
 * Asks whether to delete a file, in the same delete_meeting layout the other confirmations use.
 * Confirming calls DoDeleteFile.do_delete(), which does the deletion and dismisses this dialog;
 * cancelling only dismisses it. With no DoDeleteFile set, confirming just dismisses.
 */
public class DeleteFileFragment extends DialogFragment {

    private DoDeleteFile doDeleteFile;

    public interface DoDeleteFile {
        void do_delete();
    }

    public void setDoDeleteFile(DoDeleteFile doDeleteFile) {
        this.doDeleteFile = doDeleteFile;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.delete_meeting, container, false);
        TextView tips = (TextView) view.findViewById(R.id.fail_notic);
        tips.setText(R.string.delete_file_confirm);
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doDeleteFile != null) {
                    doDeleteFile.do_delete();
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        view.findViewById(R.id.btn_delete_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
