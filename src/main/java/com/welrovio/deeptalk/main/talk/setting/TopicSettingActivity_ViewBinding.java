package com.welrovio.deeptalk.main.talk.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of TopicSettingActivity's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class TopicSettingActivity_ViewBinding<T extends TopicSettingActivity> implements Unbinder {
  protected T target;

  private View commitView;

  @UiThread
  public TopicSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topicContent'", EditText.class);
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

    target.topicContent = null;
    target.commit = null;

    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
