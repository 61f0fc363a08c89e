package com.welrovio.deeptalk.main.welfare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of BannerDetailsActivity's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class BannerDetailsActivity_ViewBinding<T extends BannerDetailsActivity> implements Unbinder {
  protected T target;

  private View doCreatechatroomView;

  @UiThread
  public BannerDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.do_createchatroom, "field 'doCreatechatroom' and method 'onViewClicked'");
    target.doCreatechatroom = Utils.castView(view, R.id.do_createchatroom, "field 'doCreatechatroom'", TextView.class);
    doCreatechatroomView = view;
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

    target.content = null;
    target.doCreatechatroom = null;

    doCreatechatroomView.setOnClickListener(null);
    doCreatechatroomView = null;

    this.target = null;
  }
}
