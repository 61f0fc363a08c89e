/*
 * Implements ButterKnife's Unbinder for StartRecordItemAdapter.ViewHolder. The constructor fills
 * the holder's seven view fields from the inflated row, and unbind clears them again.
 * ButterKnife.bind in the holder's constructor finds this class by name, so each holder gets its
 * own binding that owns one target until unbind runs.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class StartRecordItemAdapter$ViewHolder_ViewBinding<T extends StartRecordItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StartRecordItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given type. A missing view
    // or a wrong type fails here with the quoted field name in the message, so a layout that no
    // longer matches the holder fails as soon as the row is created.
    target.textViewTopic = Utils.findRequiredViewAsType(source, R.id.textView_topic, "field 'textViewTopic'", TextView.class);
    target.textViewSj = Utils.findRequiredViewAsType(source, R.id.textView_sj, "field 'textViewSj'", TextView.class);
    target.textViewTx = Utils.findRequiredViewAsType(source, R.id.textView_tx, "field 'textViewTx'", TextView.class);
    target.textViewBt = Utils.findRequiredViewAsType(source, R.id.textView_bt, "field 'textViewBt'", TextView.class);
    target.textViewDs = Utils.findRequiredViewAsType(source, R.id.textView_ds, "field 'textViewDs'", TextView.class);
    target.textViewHk = Utils.findRequiredViewAsType(source, R.id.textView_hk, "field 'textViewHk'", TextView.class);
    target.layout_all = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layout_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end of this method, a second call always throws instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewTopic = null;
    target.textViewSj = null;
    target.textViewTx = null;
    target.textViewBt = null;
    target.textViewDs = null;
    target.textViewHk = null;
    target.layout_all = null;

    this.target = null;
  }
}
