package com.welrovio.deeptalk.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils
{
    private static Toast makeText;

    /**
     * A null context is ignored. The last toast shown is kept in makeText.
     */
    public static void toast(Context context, String string)
    {
        if(context != null)
        {
            makeText = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            makeText.setText(string);
            makeText.show();
        }
    }

    /**
     * Raises the toast by a vertical margin of 5% of the screen height. There is no null check on
     * context.
     */
    public static void toast2(Context context, String string)
    {
        Toast make = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        make.setText(string);
        make.setMargin(0, 0.05f);
        make.show();
    }
}
