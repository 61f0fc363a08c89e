/*
 * Connects OwnerWatingActivity to its layout. The constructor stores each looked-up view in the
 * activity's fields and sends clicks on close, textView17 and textView16 to onViewClicked. unbind
 * nulls those fields and removes the listeners, and it throws IllegalStateException if run again.
 */
package com.welrovio.deeptalk.talk.meeting.wating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of OwnerWatingActivity's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class OwnerWatingActivity_ViewBinding<T extends OwnerWatingActivity> implements Unbinder {
  protected T target;

  private View closeView;

  private View textView17View;

  private View textView16View;

  @UiThread
  public OwnerWatingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // content comes from textView14 and content_more from textView15, not from ids matching their
    // own names.
    target.content = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'content'", TextView.class);
    target.content_more = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'content_more'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView17, "field 'quit' and method 'onViewClicked'");
    target.quit = Utils.castView(view, R.id.textView17, "field 'quit'", TextView.class);
    textView17View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gifview = Utils.findRequiredViewAsType(source, R.id.gifview, "field 'gifview'", ImageView.class);
    // textView16 has no field in this activity: it is looked up only to take a click, and kept in
    // textView16View so that unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.textView16, "method 'onViewClicked'");
    textView16View = view;
    // As with the other listeners, a click that arrives before the main thread runs the reset
    // posted after the previous one is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, after which target and the kept views are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;
    target.content_more = null;
    target.close = null;
    target.quit = null;
    target.gifview = null;

    closeView.setOnClickListener(null);
    closeView = null;
    textView17View.setOnClickListener(null);
    textView17View = null;
    // The listeners are removed after the fields are cleared; the kept view references are the
    // only way left to reach those views.
    textView16View.setOnClickListener(null);
    textView16View = null;

    this.target = null;
  }
}
