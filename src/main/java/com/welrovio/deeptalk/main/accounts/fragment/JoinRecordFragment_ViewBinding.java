package com.welrovio.deeptalk.main.accounts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of JoinRecordFragment's layout into its @BindView fields. Every view is required:
 * a missing id, or a view of another type, throws IllegalStateException at bind time.
 */
public class JoinRecordFragment_ViewBinding<T extends JoinRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public JoinRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
