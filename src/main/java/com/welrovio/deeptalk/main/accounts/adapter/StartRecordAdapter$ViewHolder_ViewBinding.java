/*
 * Connects a StartRecordAdapter.ViewHolder to its row. The constructor finds nine views by id in
 * the source view, casts each to its declared class and stores it in the matching holder field,
 * and unbind nulls them all. The inner RecyclerView is one of these views, so once bound the
 * holder can host a nested list.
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

public class StartRecordAdapter$ViewHolder_ViewBinding<T extends StartRecordAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StartRecordAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view class makes the lookup throw with the quoted field name, so the
    // inflated row must provide every one of these ids.
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textView_date, "field 'textViewDate'", TextView.class);
    target.imageViewShowOrHide = Utils.findRequiredViewAsType(source, R.id.imageView_show_or_hide, "field 'imageViewShowOrHide'", ImageView.class);
    target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", LinearLayout.class);
    target.layout_topall = Utils.findRequiredViewAsType(source, R.id.layout_topall, "field 'layout_topall'", LinearLayout.class);
    target.textViewTx = Utils.findRequiredViewAsType(source, R.id.textView_tx, "field 'textViewTx'", TextView.class);
    target.textViewBt = Utils.findRequiredViewAsType(source, R.id.textView_bt, "field 'textViewBt'", TextView.class);
    target.textViewDs = Utils.findRequiredViewAsType(source, R.id.textView_ds, "field 'textViewDs'", TextView.class);
    target.textViewYj = Utils.findRequiredViewAsType(source, R.id.textView_yj, "field 'textViewYj'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is rejected, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewDate = null;
    target.imageViewShowOrHide = null;
    target.layout_top = null;
    target.layout_topall = null;
    target.textViewTx = null;
    target.textViewBt = null;
    target.textViewDs = null;
    target.textViewYj = null;
    target.mRecyclerView = null;

    // The reference is cleared last, so the check above sees any later call.
    this.target = null;
  }
}
