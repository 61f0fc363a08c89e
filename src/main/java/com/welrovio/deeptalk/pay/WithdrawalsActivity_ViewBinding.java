/*
 * Binds WithdrawalsActivity's views for ButterKnife. The constructor finds each required view in
 * the source, casts it into the activity's field, and gives each clickable view a debounced
 * listener that forwards to onViewClicked. Those click views are also kept in private fields, so
 * unbind can detach their listeners and clear every field it set. Unbind may run only once.
 */
package com.welrovio.deeptalk.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class WithdrawalsActivity_ViewBinding<T extends WithdrawalsActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  private View cardPicView;

  private View cardNameView;

  private View cardContentView;

  private View priceTitleView;

  private View priceView;

  private View commitView;

  private View cardListLayoutView;

  @UiThread
  public WithdrawalsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id, putting the description string in the
    // message; castView throws if the view is not of the given class.
    view = Utils.findRequiredView(source, R.id.card_pic, "field 'cardPic', method 'onViewClicked', and method 'onViewClicked'");
    target.cardPic = Utils.castView(view, R.id.card_pic, "field 'cardPic'", ImageView.class);
    cardPicView = view;
    // After a click, this debounced listener ignores further clicks on debounced views until the
    // main thread re-enables them. The card image has two onViewClicked methods bound, so one tap
    // runs the view-argument version first and then the no-argument one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_name, "field 'cardName' and method 'onViewClicked'");
    target.cardName = Utils.castView(view, R.id.card_name, "field 'cardName'", TextView.class);
    cardNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_content, "field 'cardContent' and method 'onViewClicked'");
    target.cardContent = Utils.castView(view, R.id.card_content, "field 'cardContent'", TextView.class);
    cardContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // left_img, textView11 and textView12 are bound as fields only, with no click handlers.
    target.leftimg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftimg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.price_title, "field 'priceTitle' and method 'onViewClicked'");
    target.priceTitle = Utils.castView(view, R.id.price_title, "field 'priceTitle'", TextView.class);
    priceTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView11 = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'textView11'", TextView.class);
    view = Utils.findRequiredView(source, R.id.price, "field 'price' and method 'onViewClicked'");
    target.price = Utils.castView(view, R.id.price, "field 'price'", EditText.class);
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView12 = Utils.findRequiredViewAsType(source, R.id.textView12, "field 'textView12'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_list_layout, "field 'card_list_layout' and method 'onViewClicked'");
    target.card_list_layout = Utils.castView(view, R.id.card_list_layout, "field 'card_list_layout'", RelativeLayout.class);
    cardListLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardPic = null;
    target.cardName = null;
    target.cardContent = null;
    target.leftimg = null;
    target.priceTitle = null;
    target.textView11 = null;
    target.price = null;
    target.textView12 = null;
    target.commit = null;
    target.card_list_layout = null;

    // Detaching the listeners stops them from calling into a released activity; the view
    // references are then dropped.
    cardPicView.setOnClickListener(null);
    cardPicView = null;
    cardNameView.setOnClickListener(null);
    cardNameView = null;
    cardContentView.setOnClickListener(null);
    cardContentView = null;
    priceTitleView.setOnClickListener(null);
    priceTitleView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    cardListLayoutView.setOnClickListener(null);
    cardListLayoutView = null;

    this.target = null;
  }
}
