/*
 * Shows a memo dialog with a title and a body. Both come from plain fields that setMemoTitle and
 * setMemoContent fill, and they are copied into the views once when the view is created.
 */
package com.welrovio.deeptalk.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.welrovio.deeptalk.R;

public class ShowMemoDialog extends DialogFragment{
    TextView balanceTitle;
    TextView balanceContent;
    Unbinder unbinder;
    private String topic;
    private String content;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.showmemo,container);
        balanceTitle = (TextView) view1.findViewById(R.id.balance_title);
        balanceContent = (TextView) view1.findViewById(R.id.balance_content);
        balanceTitle.setText(topic);
        balanceContent.setText(content);
        return view1;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
    /**
     * These must be called before the dialog is shown; later calls do not change views that
     * already exist. Neither value is kept in saved state.
     */
    public void setMemoTitle(String s){
        topic=s;
    }
    public void setMemoContent(String s){
        content=s;
    }
}
