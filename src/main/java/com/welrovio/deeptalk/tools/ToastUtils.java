/*
 * Shows short toasts whose text is set after creation. toast skips a null context and keeps the
 * toast in lastToast, while toast2 has no null check and lifts the toast with a vertical margin.
 */
package com.welrovio.deeptalk.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils
{
    private static Toast lastToast;

    /**
     * A null context is ignored. The last toast shown is kept in lastToast.
     */
    public static void toast(Context context, String string)
    {
        if(context != null)
        {
            lastToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            lastToast.setText(string);
            lastToast.show();
        }
    }

    public static void toast2(Context context, String string)
    {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setText(string);
        // The vertical margin is a fraction of the screen height, here 5%, with no horizontal
        // margin.
        toast.setMargin(0, 0.05f);
        toast.show();
    }
}
