/*
 * Links the calendar activity's annotated fields to views in the given source by id and sends
 * debounced clicks on the add view to onViewClicked. unbind clears every field, detaches that
 * click listener and then refuses a second call.
 */
package com.welrovio.deeptalk.main.join;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.welrovio.deeptalk.R;

public class CalendarAcitivity_ViewBinding<T extends CalendarAcitivity> implements Unbinder {
  protected T target;

  /**
   * Holds the add view so unbind can remove its click listener.
   */
  private View view2131820641;

  @UiThread
  public CalendarAcitivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so layout
    // changes show up here at bind time.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MonthCountCalendarView.class);
    target.js = Utils.findRequiredViewAsType(source, R.id.js, "field 'js'", RadioButton.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.settingTitle = Utils.findRequiredViewAsType(source, R.id.setting_title, "field 'settingTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", TextView.class);
    view2131820641 = view;
    // The debouncing listener drops taps that arrive too close together, so a rapid double tap
    // adds only one span.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.calendarView = null;
    target.js = null;
    target.setting = null;
    target.radioGroup = null;
    target.settingTitle = null;
    target.add = null;
    target.mRecyclerView = null;
    target.content = null;

    // Removing the listener stops the view from holding a reference to the activity after
    // unbinding.
    view2131820641.setOnClickListener(null);
    view2131820641 = null;

    this.target = null;
  }
}
