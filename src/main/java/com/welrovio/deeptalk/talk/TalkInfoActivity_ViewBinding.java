/*
 * Connects TalkInfoActivity to its layout. Four text views (commit, type_name, topic_name, notice)
 * are stored in fields, and each gets a listener that calls the target's onViewClicked(View). The
 * list, its refresh container and the top bar are plain lookups with no listener. The binding
 * keeps the four clickable views so unbind can detach them; unbind clears the fields, then the
 * listeners, then the target, and may run only once.
 */
package com.welrovio.deeptalk.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of TalkInfoActivity's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class TalkInfoActivity_ViewBinding<T extends TalkInfoActivity> implements Unbinder {
  protected T target;

  /**
   * These four references exist only so unbind can take off the listeners; they match the four
   * clickable ids.
   */
  private View commitView;

  private View typeNameView;

  private View topicNameView;

  private View noticeView;

  @UiThread
  public TalkInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the view is missing or is not a TextView, binding throws with a message naming the field
    // and the method.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views share this one handler, so the target must tell them apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    // The layout id type_name fills the field typeName; the id and the field name differ only in
    // style.
    view = Utils.findRequiredView(source, R.id.type_name, "field 'typeName' and method 'onViewClicked'");
    target.typeName = Utils.castView(view, R.id.type_name, "field 'typeName'", TextView.class);
    typeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_name, "field 'topicName' and method 'onViewClicked'");
    target.topicName = Utils.castView(view, R.id.topic_name, "field 'topicName'", TextView.class);
    topicNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain lookups with no listener; each view must be of the named class or a subclass, or
    // binding throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.notice, "field 'notice' and method 'onViewClicked'");
    target.notice = Utils.castView(view, R.id.notice, "field 'notice'", TextView.class);
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last; the order of the lookups does not matter for the result, but the first one that
    // fails stops the rest.
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guard against unbinding twice; target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears all seven view fields of the target; target code must not read them afterwards.
    target.commit = null;
    target.typeName = null;
    target.topicName = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.notice = null;
    target.top = null;

    // The listeners capture target, so each is removed before its view reference is dropped.
    commitView.setOnClickListener(null);
    commitView = null;
    typeNameView.setOnClickListener(null);
    typeNameView = null;
    topicNameView.setOnClickListener(null);
    topicNameView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;

    // Cleared last, so a repeated call reaches the guard.
    this.target = null;
  }
}
