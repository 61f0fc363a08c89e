/*
 * Runs once per dialog on the UI thread: the constructor finds each id under source and assigns
 * the target's five fields. The two clickable views, cancle and sure, are also kept here so unbind
 * can detach their listeners. Both clicks go to the same target.onViewClicked(View), which has to
 * tell them apart by the view it is given. unbind nulls the target's fields and the kept views,
 * and can run only once.
 */
package com.welrovio.deeptalk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of Go_to_payDialog's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class Go_to_payDialog_ViewBinding<T extends Go_to_payDialog> implements Unbinder {
  /**
   * Set to null by unbind; the null check at the start of unbind uses it to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View cancleView;

  private View sureView;

  @UiThread
  public Go_to_payDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the exception message when the id is not found.
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onViewClicked'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", ImageView.class);
    cancleView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onViewClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in a single call.
    target.LinearLayoutContent = Utils.findRequiredViewAsType(source, R.id.LinearLayoutContent, "field 'LinearLayoutContent'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing on the views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancle = null;
    target.sure = null;
    target.LinearLayoutContent = null;
    target.titleTextView = null;
    target.contentTextView = null;

    // Removing the listeners keeps a late click from calling into a target whose fields are
    // already null.
    cancleView.setOnClickListener(null);
    cancleView = null;
    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
