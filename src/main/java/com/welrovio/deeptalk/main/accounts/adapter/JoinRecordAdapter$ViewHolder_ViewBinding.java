/*
 * Connects a JoinRecordAdapter.ViewHolder to the views of one inflated month row. The constructor
 * finds each required view by id inside source, casts it to the declared widget type and stores it
 * in the holder field of the same name. unbind later sets those same fields to null and drops the
 * held target. The constructor must run before unbind, and unbind succeeds only once per instance.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * The bound on T means target is always a JoinRecordAdapter.ViewHolder or a subclass, so every
 * field written below exists on it.
 */
public class JoinRecordAdapter$ViewHolder_ViewBinding<T extends JoinRecordAdapter.ViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind checks for null here to detect a second call.
   */
  protected T target;

  @UiThread
  public JoinRecordAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class,
    // instead of returning null. The quoted field name is used only in that error message.
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textView_date, "field 'textViewDate'", TextView.class);
    target.layout_show_or_hide = Utils.findRequiredViewAsType(source, R.id.layout_show_or_hide, "field 'layout_show_or_hide'", LinearLayout.class);
    target.imageViewShowOrHide = Utils.findRequiredViewAsType(source, R.id.imageView_show_or_hide, "field 'imageViewShowOrHide'", ImageView.class);
    target.textViewTx = Utils.findRequiredViewAsType(source, R.id.textView_tx, "field 'textViewTx'", TextView.class);
    target.textViewBt = Utils.findRequiredViewAsType(source, R.id.textView_bt, "field 'textViewBt'", TextView.class);
    target.textViewDs = Utils.findRequiredViewAsType(source, R.id.textView_ds, "field 'textViewDs'", TextView.class);
    target.textViewYj = Utils.findRequiredViewAsType(source, R.id.textView_yj, "field 'textViewYj'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here rather than clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set, so the holder no longer keeps the row's views
    // reachable.
    target.textViewDate = null;
    target.layout_show_or_hide = null;
    target.imageViewShowOrHide = null;
    target.textViewTx = null;
    target.textViewBt = null;
    target.textViewDs = null;
    target.textViewYj = null;
    target.mRecyclerView = null;
    target.layout_top = null;

    this.target = null;
  }
}
