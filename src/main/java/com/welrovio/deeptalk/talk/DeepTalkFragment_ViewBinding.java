/*
 * Connects DeepTalkFragment to its layout: one clickable view first, then a list, its
 * pull-to-refresh container and a text input, each stored in a field of the target. Clicks on the
 * one clickable view call the target's no-argument onViewClicked(). unbind clears the fields,
 * detaches that listener and drops the target, and it may run only once.
 */
package com.welrovio.deeptalk.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of DeepTalkFragment's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class DeepTalkFragment_ViewBinding<T extends DeepTalkFragment> implements Unbinder {
  protected T target;

  /**
   * Named after the layout id, imageButtonadd, not after the field; kept only so unbind can detach
   * the listener.
   */
  private View imageButtonaddView;

  @UiThread
  public DeepTalkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The id imageButtonadd fills the field imageButton, and the view must be a TextView (or a
    // subclass); any other type makes castView throw.
    view = Utils.findRequiredView(source, R.id.imageButtonadd, "field 'imageButton' and method 'onViewClicked'");
    target.imageButton = Utils.castView(view, R.id.imageButtonadd, "field 'imageButton'", TextView.class);
    imageButtonaddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view argument is passed because only this one view has a handler.
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // A fragment can outlive its views, so clearing these fields stops it from holding the old
    // view tree once that tree is torn down.
    target.imageButton = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.editText = null;

    // The listener captures target, so it is detached before the view reference is dropped.
    imageButtonaddView.setOnClickListener(null);
    imageButtonaddView = null;

    this.target = null;
  }
}
