/*
 * Builds and caches a quantity-picker popup for the shop. getComboWindow inflates combo_dialog
 * once, wires the add, delete and close buttons to a shared count, and returns the same
 * PopupWindow until closeWindow dismisses it and drops the reference. The next call then builds a
 * fresh window with count back at 1.
 */
package com.welrovio.deeptalk.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrovio.deeptalk.R;

/**
 * Process-wide singleton. Later getInstance calls with the same Context reuse the instance; a
 * different Context replaces it with a new instance.
 */
public class PopWindowUtil {

    private static PopWindowUtil myPopWindowUtils;
    private PopupWindow mPopupWindow;
    private Context mContext;
    /**
     * Quantity shown in the picker; reset to 1 whenever a new window is built, and the delete
     * button never takes it below 1.
     */
    private int count;

    public static PopWindowUtil getInstance(Context context) {
        // Compares by reference, so a new Activity instance gets a new helper and, with it, a new
        // window.
        if (myPopWindowUtils == null || myPopWindowUtils.mContext != context) {
            myPopWindowUtils = new PopWindowUtil(context);
        }
        return myPopWindowUtils;
    }

    public PopWindowUtil(Context context) {
        this.mContext = context;
    }

    public PopupWindow getComboWindow() {
        if (mPopupWindow == null) {
            count = 1;
            // 设置popuwindow
            View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.combo_dialog, null, false);
            ImageView iv_close = (ImageView) popupWindow_view.findViewById(R.id.combo_iv_close);
            final ImageView iv_add = (ImageView) popupWindow_view.findViewById(R.id.shop_combo_add);
            ImageView iv_delete = (ImageView) popupWindow_view.findViewById(R.id.shop_combo_delete);
            final TextView tv_count = (TextView) popupWindow_view.findViewById(R.id.combo_tv_count);
            // The last argument makes the popup focusable, so it takes input while shown.
            mPopupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    count++;
                    tv_count.setText(String.valueOf(count));
                }
            });
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Floor of 1: at count 1 a delete click leaves 1, and from 1 two add clicks
                    // show 3.
                    if (count > 1) {
                        count--;
                    }
                    tv_count.setText(String.valueOf(count));
                }
            });

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWindow();
                }
            });
        }
        return mPopupWindow;
    }

    public void closeWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Nulling the field makes the next getComboWindow inflate a new view and reset count.
            mPopupWindow = null;
        }
    }

}
