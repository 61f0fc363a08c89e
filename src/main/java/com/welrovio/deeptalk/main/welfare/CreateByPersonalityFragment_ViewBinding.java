/*
 * Connects a CreateByPersonalityFragment to its inflated layout. The constructor looks up each
 * view by id and stores it in the fragment's fields. For the clickable views it also attaches a
 * listener that forwards the click to the fragment's onViewClicked. The binding keeps its own
 * references to those clickable views so that unbind can detach the listeners later. The
 * constructor runs on the UI thread once the layout exists, and unbind may be called only once,
 * because a second call throws IllegalStateException.
 */
package com.welrovio.deeptalk.main.welfare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class CreateByPersonalityFragment_ViewBinding<T extends CreateByPersonalityFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held here, apart from the fragment fields, so unbind can still remove
   * their listeners after clearing those fields.
   */
  private View basePayPicEditView;

  private View baseInfoTypeEditView;

  private View baseInfoTopicEditView;

  private View doCreatechatroomView;

  private View baseTimeEditView;

  private View selectChannelView;

  private View editDetailView;

  private View setPayView;

  @UiThread
  public CreateByPersonalityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not an
    // ImageView, and the quoted text names the field in that error message.
    target.imageViewBg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'imageViewBg'", ImageView.class);
    View view;
    // Clickable views are fetched first with findRequiredView and cast in a separate step, because
    // the same view object also gets a listener.
    view = Utils.findRequiredView(source, R.id.base_pay_pic_edit, "field 'basePayPicEdit' and method 'onViewClicked'");
    target.basePayPicEdit = Utils.castView(view, R.id.base_pay_pic_edit, "field 'basePayPicEdit'", TextView.class);
    basePayPicEditView = view;
    // DebouncingOnClickListener ignores clicks on any view with such a listener until the main
    // thread has run its re-enable step, so a fast double tap triggers onViewClicked only once.
    // Every clickable view here calls the same onViewClicked, which has to tell them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.setPayTipsTextView = Utils.findRequiredViewAsType(source, R.id.set_pay_tips_textview, "field 'setPayTipsTextView'", TextView.class);
    // The base_info_type_edit view is stored in the field baseInfoContent, whose name differs from
    // its id.
    view = Utils.findRequiredView(source, R.id.base_info_type_edit, "field 'baseInfoContent' and method 'onViewClicked'");
    target.baseInfoContent = Utils.castView(view, R.id.base_info_type_edit, "field 'baseInfoContent'", TextView.class);
    baseInfoTypeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_info_topic_edit, "field 'topicContent' and method 'onViewClicked'");
    target.topicContent = Utils.castView(view, R.id.base_info_topic_edit, "field 'topicContent'", TextView.class);
    baseInfoTopicEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This switch, like the card, text and container views further down, is only assigned and gets
    // no listener.
    target.isCanInvite = Utils.findRequiredViewAsType(source, R.id.is_can_invite, "field 'isCanInvite'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.do_createchatroom, "field 'doCreatechatroom' and method 'onViewClicked'");
    // The do_createchatroom view is cast to ImageView, so a layout with another view type at this
    // id fails here.
    target.doCreatechatroom = Utils.castView(view, R.id.do_createchatroom, "field 'doCreatechatroom'", ImageView.class);
    doCreatechatroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mframelayout holds a CardView, as the cast here requires.
    target.mframelayout = Utils.findRequiredViewAsType(source, R.id.mframelayout, "field 'mframelayout'", CardView.class);
    target.baseCanInvite = Utils.findRequiredViewAsType(source, R.id.base_can_invite, "field 'baseCanInvite'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.popLeft = Utils.findRequiredViewAsType(source, R.id.pop_left, "field 'popLeft'", LinearLayout.class);
    target.popRight = Utils.findRequiredViewAsType(source, R.id.pop_right, "field 'popRight'", LinearLayout.class);
    // The time, channel and detail text views each forward their clicks to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.base_time_edit, "field 'baseTimeEdit' and method 'onViewClicked'");
    target.baseTimeEdit = Utils.castView(view, R.id.base_time_edit, "field 'baseTimeEdit'", TextView.class);
    baseTimeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_channel_textview, "field 'selectChannelTextView' and method 'onViewClicked'");
    target.selectChannelTextView = Utils.castView(view, R.id.select_channel_textview, "field 'selectChannelTextView'", TextView.class);
    selectChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_detail_textview, "field 'editDetailTextView' and method 'onViewClicked'");
    target.editDetailTextView = Utils.castView(view, R.id.edit_detail_textview, "field 'editDetailTextView'", TextView.class);
    editDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The subsidy and take views come in parallel sets, each with a checkbox, a price field, a
    // unit text and a holder layout.
    target.checkboxSubsidy = Utils.findRequiredViewAsType(source, R.id.checkbox_subsidy, "field 'checkboxSubsidy'", CheckBox.class);
    target.priceSubsidy = Utils.findRequiredViewAsType(source, R.id.price_subsidy, "field 'priceSubsidy'", EditText.class);
    target.priceSubsidyUnit = Utils.findRequiredViewAsType(source, R.id.price_subsidy_unit, "field 'priceSubsidyUnit'", TextView.class);
    target.subsidyHolder = Utils.findRequiredViewAsType(source, R.id.subsidy_holder, "field 'subsidyHolder'", LinearLayout.class);
    target.checkboxTake = Utils.findRequiredViewAsType(source, R.id.checkbox_take, "field 'checkboxTake'", CheckBox.class);
    target.priceTake = Utils.findRequiredViewAsType(source, R.id.price_take, "field 'priceTake'", EditText.class);
    target.priceTakeNuit = Utils.findRequiredViewAsType(source, R.id.price_take_nuit, "field 'priceTakeNuit'", TextView.class);
    target.tackHolder = Utils.findRequiredViewAsType(source, R.id.tack_holder, "field 'tackHolder'", LinearLayout.class);
    target.isOpenMicrophone = Utils.findRequiredViewAsType(source, R.id.isOpenMicrophone, "field 'isOpenMicrophone'", SwitchCompat.class);
    target.isOpenCanera = Utils.findRequiredViewAsType(source, R.id.isOpenCanera, "field 'isOpenCanera'", SwitchCompat.class);
    // setpay_textview gets a click listener but is stored in no fragment field, so only setPayView
    // keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.setpay_textview, "method 'onViewClicked'");
    setPayView = view;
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
    // A second unbind throws here before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment fields are cleared so the fragment holds no views once its layout is gone.
    target.imageViewBg = null;
    target.basePayPicEdit = null;
    target.setPayTipsTextView = null;
    target.baseInfoContent = null;
    target.topicContent = null;
    target.isCanInvite = null;
    target.doCreatechatroom = null;
    target.mframelayout = null;
    target.baseCanInvite = null;
    target.name = null;
    target.popLeft = null;
    target.popRight = null;
    target.baseTimeEdit = null;
    target.selectChannelTextView = null;
    target.editDetailTextView = null;
    target.checkboxSubsidy = null;
    target.priceSubsidy = null;
    target.priceSubsidyUnit = null;
    target.subsidyHolder = null;
    target.checkboxTake = null;
    target.priceTake = null;
    target.priceTakeNuit = null;
    target.tackHolder = null;
    target.isOpenMicrophone = null;
    target.isOpenCanera = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    basePayPicEditView.setOnClickListener(null);
    basePayPicEditView = null;
    baseInfoTypeEditView.setOnClickListener(null);
    baseInfoTypeEditView = null;
    baseInfoTopicEditView.setOnClickListener(null);
    baseInfoTopicEditView = null;
    doCreatechatroomView.setOnClickListener(null);
    doCreatechatroomView = null;
    baseTimeEditView.setOnClickListener(null);
    baseTimeEditView = null;
    selectChannelView.setOnClickListener(null);
    selectChannelView = null;
    editDetailView.setOnClickListener(null);
    editDetailView = null;
    setPayView.setOnClickListener(null);
    setPayView = null;

    // Cleared last, and from here on unbind counts as done.
    this.target = null;
  }
}
