package com.welrovio.videoconf.custom.premeeting.date;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.NumberPicker;

import com.welrovio.deeptalk.R;

import java.lang.reflect.Field;

/**
 * The look of the number pickers in the meeting forms.
 */
public class PickerStyleUtil {

    private static final String TAG = "PickerStyleUtil";

    /** Paints the two lines around the selected number in the app's picker colour. */
    public static void setNumberPickerDividerColor(Context context, NumberPicker picker) {
        if (context == null || picker == null) {
            return;
        }
        int color = ContextCompat.getColor(context, R.color.picker_divider);
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(picker, new ColorDrawable(color));
            picker.invalidate();
        } catch (Exception e) {
            // Newer systems hide the field; the picker keeps the theme's divider there.
            Log.w(TAG, "setNumberPickerDividerColor: " + e);
        }
    }
}
