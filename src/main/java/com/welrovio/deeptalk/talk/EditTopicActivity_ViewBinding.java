package com.welrovio.deeptalk.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.view.MyEditView;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of EditTopicActivity's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class EditTopicActivity_ViewBinding<T extends EditTopicActivity> implements Unbinder {
  protected T target;

  private View commitView;

  @UiThread
  public EditTopicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", MyEditView.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topic = null;
    target.commit = null;

    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
