/*
 * Shows a light holo date dialog that starts at a caller-given Calendar or at the current date,
 * and reports the chosen date to an OnDateSetListener. The year, month and day fields hold the
 * date that the custom positive-button handler reports. They start as the initial date and change
 * only through the spinner listeners that setNumberPickerLimit installs. setButtonStyle and
 * setButton work on the dialog built in onCreateDialog, so they take effect only after it exists.
 */
package com.welrovio.videoconf.custom.premeeting.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerFragment extends DialogFragment implements DatePicker.OnDateChangedListener {

    private DatePickerDialog.OnDateSetListener onDateSetListener;

    /**
     * Optional start date; when set, onCreateDialog reads and modifies this same Calendar object.
     */
    private Calendar mDate;

    public void setDate(Calendar date) {
        mDate = date;
    }

    private int year;
    private int month;
    private int day;

    DatePickerDialog datePickerDialog;

    DatePicker datePicker;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();

        // The caller's Calendar is used directly, not copied, so the set call below writes into
        // it.
        if (mDate != null) {
            calendar = mDate;
        } else {
            calendar.setTime(new Date());
        }

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), the same convention DatePickerDialog uses.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

         datePickerDialog = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, onDateSetListener, year, month, day);

        // Sets the day field to the value just read, leaving the date as it was.
        calendar.set(Calendar.DAY_OF_MONTH, day);

        return datePickerDialog;
    }

    /**
     * AlertDialog.getButton returns null until the dialog has been shown, so this must run after
     * show or setTextColor throws.
     */
    public void setButtonStyle(){
        if(datePickerDialog != null){
            Button   commitBtn = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            commitBtn.setTextColor(Color.parseColor("#ff8200"));
            Button   cancleBtn = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);;
            cancleBtn.setTextColor(Color.parseColor("#ff8200"));
        }
    }


    /**
     * Replaces the positive button's click handling: the listener gets the stored year, month and
     * day along with the given DatePicker, not values read from the picker, and then the dialog is
     * dismissed and dropped. With no listener set, a click does nothing and the dialog stays open.
     * After the first confirm datePickerDialog is null, so later calls here or to setButtonStyle
     * do nothing.
     */
    public void setButton(final DatePicker datePicker){

        if(datePickerDialog != null){
            Button commitBtn = datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            commitBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onDateSetListener != null){
                                Log.e("test", "year:" + year + "|month:" + month + "|day:" + day);
                                onDateSetListener.onDateSet(datePicker, year, month, day);
                                if(datePickerDialog != null){
                                    datePickerDialog.dismiss();
                                    datePickerDialog = null;
                                }
                            }

                        }
                    }
            );

        }

    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Depth-first search that collects NumberPicker children and descends only into LinearLayout
     * children. The first nested layout holding any picker wins, and its list is returned at once,
     * dropping pickers found at this level. For example, a group with picker A followed by a
     * LinearLayout holding B and C yields [B, C]; a null group yields an empty list.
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
     * Finds the date spinners by the id text in each picker's toString and keeps the year, month
     * and day fields in step with them, so setButton reports the spinner values rather than the
     * initial date.
     */
    private void setNumberPickerLimit(final ViewGroup viewGroup) {
        final List<NumberPicker> npList = findNumberPicker(viewGroup);

        Log.e("test", "nplist:" + npList.size());

        if (npList != null) {
            for (final NumberPicker Spinner : npList) {
                if (Spinner.toString().contains("id/month")) {
                    Spinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            Log.e("test", ":  oldVal = [" + oldVal + "], newVal = [" + newVal + "]");
                            month = newVal;

                            if (newVal == 0) {
                                Spinner.setValue(0);
                            }
                        }
                    });
                }else if(Spinner.toString().contains("id/day")){
                    Spinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            day = newVal;
                            if (newVal == 0) {
                                Spinner.setValue(0);
                            }
                        }
                    });
                }else if(Spinner.toString().contains("id/year")){
                    Spinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            year = newVal;
                                if (newVal == 0) {
                                    Spinner.setValue(0);
                                }
                            }
                    });
                }
            }
        }

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Log.e("test", "onDateChanged = [" + year + "], month = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
        if(onDateSetListener != null){
            onDateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
