/*
 * Shows a light holo 24-hour time dialog that starts at a caller-given Calendar, and forwards
 * picks and changes to an OnTimeSetListener. After creating the dialog, it reaches the dialog's
 * TimePicker and attaches listeners to the hour and minute spinners it finds by searching the
 * picker's view tree. The min-hour and min-minute helpers narrow the spinner ranges and rewire the
 * same spinners, replacing listeners set earlier.
 */
package com.welrovio.videoconf.custom.premeeting.date;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerFragment extends DialogFragment implements TimePicker.OnTimeChangedListener {

    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    /**
     * Must be set with setDate before onCreateDialog runs, which reads it without a null check.
     */
    private Calendar mCalendar;

    private boolean isneedMinTime = false;

    public boolean isneedMinTime() {
        return isneedMinTime;
    }

    public void setIsneedMinTime(boolean isneedMinTime) {
        this.isneedMinTime = isneedMinTime;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);

        // The final true selects 24-hour mode, so the hour spinner covers 0 to 23.
        TimePickerDialog dialog = new TimePickerDialog(getContext(), TimePickerDialog.THEME_HOLO_LIGHT, mOnTimeSetListener, hourOfDay, minute, true);
        try{
            // the dialog's TimePicker is only reachable through reflection
            Field mTimePickerField = dialog.getClass().getDeclaredField("mTimePicker");
            mTimePickerField.setAccessible(true);
            TimePicker mTimePicker = (TimePicker)mTimePickerField.get(dialog);
            setNumberPickerLimit(mTimePicker);

        } catch(Exception e){
            e.printStackTrace();
        }

        return dialog;
    }

    public void setDate(Calendar calendar) {
        mCalendar = calendar;
    }

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        mOnTimeSetListener = onTimeSetListener;
    }

    /**
     * Same search as in DatePickerFragment: it descends only into LinearLayout children and
     * returns the first non-empty nested list, or else the pickers found directly under this
     * group.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<>();
        if (viewGroup != null) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * Raises the hour spinner's minimum to hour and the minute minimum to minute. Then, on each
     * hour change, it resets the minute minimum to minute at the starting hour and to 0 at any
     * other hour. For example, with 14 and 30 the hours start at 14; moving to 15 lets minutes
     * start at 0, and returning to 14 limits them to 30 and up.
     */
    private void setNumberPickerMinHour(final ViewGroup viewGroup, final int hour, final int minute) {
        final List<NumberPicker> npList = findNumberPicker(viewGroup);
        if (npList != null) {
            for (final NumberPicker mHourSpinner : npList) {
                if (mHourSpinner.toString().contains("id/hour")) {
                    mHourSpinner.setMinValue(hour);
                    setNumberPickerMinMinute(viewGroup, minute);
                    mHourSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            if (hour == newVal) {
                                setNumberPickerMinMinute(viewGroup, minute);
                            } else {
                                setNumberPickerMinMinute(viewGroup, 0);
                            }
                        }

                    });
                }
            }
        }

    }

    /**
     * Each call searches the tree again, sets the minute spinner's minimum and replaces its
     * listener; with minute 30, scrolling onto 59 snaps the spinner back to 30.
     */
    public void setNumberPickerMinMinute(final ViewGroup viewGroup, final int minute) {
        final List<NumberPicker> npList = findNumberPicker(viewGroup);
        if (npList != null) {
            for (final NumberPicker mMinuteSpinner : npList) {
                if (mMinuteSpinner.toString().contains("id/minute")) {
                    mMinuteSpinner.setMinValue(minute);
                    mMinuteSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            if (newVal == 59) {
                                mMinuteSpinner.setValue(minute);
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (mOnTimeSetListener != null) {
            mOnTimeSetListener.onTimeSet(view, hourOfDay, minute);
        }
    }

    /**
     * Replaces any earlier listeners on the hour and minute spinners; the hour listener does
     * nothing.
     */
    private void setNumberPickerLimit(final ViewGroup viewGroup) {
        final List<NumberPicker> npList = findNumberPicker(viewGroup);
        if (npList != null) {
            for (final NumberPicker Spinner : npList) {
                if (Spinner.toString().contains("id/hour")) {
                    Spinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        }
                    });
                }else if(Spinner.toString().contains("id/minute")) {
                    Spinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            if (newVal == 0) {
                                Spinner.setValue(0);
                            }
                        }
                    });

                }

            }
        }

    }


}
