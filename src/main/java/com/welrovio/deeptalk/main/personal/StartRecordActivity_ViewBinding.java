package com.welrovio.deeptalk.main.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of StartRecordActivity's layout into its @BindView fields. Every view is required:
 * a missing id, or a view of another type, throws IllegalStateException at bind time.
 */
public class StartRecordActivity_ViewBinding<T extends StartRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StartRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.refresh_Layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_Layout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refresh_Layout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
