/*
 * Connects a NewChatFragment2 to the views of an inflated layout: the constructor finds each view
 * by resource id, casts it to the declared widget type and stores it in a field of the target.
 * Four of those views also get a click listener that forwards to the target's single onViewClicked
 * method. unbind undoes both steps, nulling the target's fields and detaching the listeners. It
 * works only once: the target reference is cleared last and serves as the marker that unbinding
 * already happened.
 */
package com.welrovio.deeptalk.main.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class NewChatFragment2_ViewBinding<T extends NewChatFragment2> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind tests it to reject a second call, and
   * subclasses can reach the fragment through it.
   */
  protected T target;

  /**
   * This field and the three below keep the clickable views apart from the target's fields, so
   * unbind can still remove their listeners after it has nulled the target's copies.
   */
  private View editTopicView;

  private View editPriceView;

  private View editBgView;

  private View doCreatechatroomView;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id or a view of the wrong class
   * throws IllegalStateException, and the quoted text names the field in the message.
   */
  @UiThread
  public NewChatFragment2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are done as two steps, not one findRequiredViewAsType call, because the raw
    // View is also needed for the listener and the field below.
    view = Utils.findRequiredView(source, R.id.edit_topic, "field 'editTopic' and method 'onViewClicked'");
    target.editTopic = Utils.castView(view, R.id.edit_topic, "field 'editTopic'", TextView.class);
    editTopicView = view;
    // The debouncing listener ignores rapid repeat clicks. The anonymous class captures the final
    // target, so the fragment stays reachable from the view until unbind detaches the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call this same method, so onViewClicked has to tell them apart
        // by the id of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_price, "field 'editPrice' and method 'onViewClicked'");
    target.editPrice = Utils.castView(view, R.id.edit_price, "field 'editPrice'", TextView.class);
    editPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_bg, "field 'editBg' and method 'onViewClicked'");
    target.editBg = Utils.castView(view, R.id.edit_bg, "field 'editBg'", TextView.class);
    editBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field reference use the combined lookup-and-cast call and keep no
    // separate View.
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
    target.imageView8 = Utils.findRequiredViewAsType(source, R.id.imageView8, "field 'imageView8'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.do_createchatroom, "field 'doCreatechatroom' and method 'onViewClicked'");
    target.doCreatechatroom = Utils.castView(view, R.id.do_createchatroom, "field 'doCreatechatroom'", TextView.class);
    doCreatechatroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.priceContent = Utils.findRequiredViewAsType(source, R.id.price_content, "field 'priceContent'", TextView.class);
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topicContent'", TextView.class);
    target.priceTitile = Utils.findRequiredViewAsType(source, R.id.price_titile, "field 'priceTitile'", TextView.class);
    // This view must be a SwitchCompat from the support library; a plain Switch in the layout
    // would fail the cast.
    target.isAllowOtherInvite = Utils.findRequiredViewAsType(source, R.id.is_allow_other_invite, "field 'isAllowOtherInvite'", SwitchCompat.class);
    target.textView25 = Utils.findRequiredViewAsType(source, R.id.textView25, "field 'textView25'", TextView.class);
    target.linearLayout6 = Utils.findRequiredViewAsType(source, R.id.linearLayout6, "field 'linearLayout6'", LinearLayout.class);
    target.checkboxFree = Utils.findRequiredViewAsType(source, R.id.checkbox_free, "field 'checkboxFree'", CheckBox.class);
    target.checkboxSubsidy = Utils.findRequiredViewAsType(source, R.id.checkbox_subsidy, "field 'checkboxSubsidy'", CheckBox.class);
    target.priceSubsidy = Utils.findRequiredViewAsType(source, R.id.price_subsidy, "field 'priceSubsidy'", EditText.class);
    target.priceSubsidyUnit = Utils.findRequiredViewAsType(source, R.id.price_subsidy_unit, "field 'priceSubsidyUnit'", TextView.class);
    target.subsidyHolder = Utils.findRequiredViewAsType(source, R.id.subsidy_holder, "field 'subsidyHolder'", LinearLayout.class);
    target.checkboxTake = Utils.findRequiredViewAsType(source, R.id.checkbox_take, "field 'checkboxTake'", CheckBox.class);
    target.priceTake = Utils.findRequiredViewAsType(source, R.id.price_take, "field 'priceTake'", EditText.class);
    target.priceTakeNuit = Utils.findRequiredViewAsType(source, R.id.price_take_nuit, "field 'priceTakeNuit'", TextView.class);
    target.tackHolder = Utils.findRequiredViewAsType(source, R.id.tack_holder, "field 'tackHolder'", LinearLayout.class);
    target.linearLayout7 = Utils.findRequiredViewAsType(source, R.id.linearLayout7, "field 'linearLayout7'", LinearLayout.class);
    target.imageView9 = Utils.findRequiredViewAsType(source, R.id.imageView9, "field 'imageView9'", ImageView.class);
    target.textView26 = Utils.findRequiredViewAsType(source, R.id.textView26, "field 'textView26'", TextView.class);
    target.imageView7 = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imageView7'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super so the fields and listeners here are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding the view tree after its views are
    // destroyed.
    target.editTopic = null;
    target.editPrice = null;
    target.editBg = null;
    target.parentView = null;
    target.imageView8 = null;
    target.doCreatechatroom = null;
    target.priceContent = null;
    target.topicContent = null;
    target.priceTitile = null;
    target.isAllowOtherInvite = null;
    target.textView25 = null;
    target.linearLayout6 = null;
    target.checkboxFree = null;
    target.checkboxSubsidy = null;
    target.priceSubsidy = null;
    target.priceSubsidyUnit = null;
    target.subsidyHolder = null;
    target.checkboxTake = null;
    target.priceTake = null;
    target.priceTakeNuit = null;
    target.tackHolder = null;
    target.linearLayout7 = null;
    target.imageView9 = null;
    target.textView26 = null;
    target.imageView7 = null;

    // Removing each listener drops the view's reference back to the target, which the anonymous
    // listener captured.
    editTopicView.setOnClickListener(null);
    editTopicView = null;
    editPriceView.setOnClickListener(null);
    editPriceView = null;
    editBgView.setOnClickListener(null);
    editBgView = null;
    doCreatechatroomView.setOnClickListener(null);
    doCreatechatroomView = null;

    // Cleared only after all other cleanup, so a failure above leaves the binding still usable for
    // a retry rather than marked as done.
    this.target = null;
  }
}
