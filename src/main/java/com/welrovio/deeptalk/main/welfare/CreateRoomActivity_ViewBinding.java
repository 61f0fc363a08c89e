/*
 * Connects CreateRoomActivity's annotated view fields and its click handler to the inflated
 * layout, as requested by ButterKnife.bind in onCreate. The constructor finds each view by id and
 * casts it to the field's type. For the five clickable rows it installs a listener that forwards
 * to onViewClicked and keeps the row view here. unbind nulls every bound field, detaches those
 * five listeners, and may run only once.
 */
package com.welrovio.deeptalk.main.welfare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CreateRoomActivity_ViewBinding<T extends CreateRoomActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. Setting it to null at the end of unbind is what makes a
   * second unbind throw.
   */
  protected T target;

  /**
   * Row views with click listeners, kept only so unbind can remove those listeners.
   */
  private View basePayTypeView;

  private View basePayPicEditView;

  private View baseInfoContentView;

  private View topicContentView;

  private View doCreatechatroomView;

  @UiThread
  public CreateRoomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.imageViewBg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'imageViewBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.base_pay_type_edit, "field 'basePayType' and method 'onViewClicked'");
    target.basePayType = Utils.castView(view, R.id.base_pay_type_edit, "field 'basePayType'", TextView.class);
    basePayTypeView = view;
    // The debouncing listener ignores a second click in quick succession, so every tap on these
    // rows, including create, reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_pay_pic_edit, "field 'basePayPicEdit' and method 'onViewClicked'");
    target.basePayPicEdit = Utils.castView(view, R.id.base_pay_pic_edit, "field 'basePayPicEdit'", TextView.class);
    basePayPicEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are bound directly to their fields and need nothing kept for
    // unbind.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.base_info_type_edit, "field 'baseInfoContent' and method 'onViewClicked'");
    target.baseInfoContent = Utils.castView(view, R.id.base_info_type_edit, "field 'baseInfoContent'", TextView.class);
    baseInfoContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_info_topic_edit, "field 'topicContent' and method 'onViewClicked'");
    target.topicContent = Utils.castView(view, R.id.base_info_topic_edit, "field 'topicContent'", TextView.class);
    topicContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.invitation = Utils.findRequiredViewAsType(source, R.id.invitation, "field 'invitation'", TextView.class);
    target.isCanInvite = Utils.findRequiredViewAsType(source, R.id.is_can_invite, "field 'isCanInvite'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.do_createchatroom, "field 'doCreatechatroom' and method 'onViewClicked'");
    target.doCreatechatroom = Utils.castView(view, R.id.do_createchatroom, "field 'doCreatechatroom'", ImageView.class);
    doCreatechatroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mframelayout = Utils.findRequiredViewAsType(source, R.id.mframelayout, "field 'mframelayout'", CardView.class);
    target.baseCanInvite = Utils.findRequiredViewAsType(source, R.id.base_can_invite, "field 'baseCanInvite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewBg = null;
    target.basePayType = null;
    target.basePayPicEdit = null;
    target.head = null;
    target.baseInfoContent = null;
    target.topicContent = null;
    target.invitation = null;
    target.isCanInvite = null;
    target.doCreatechatroom = null;
    target.mframelayout = null;
    target.baseCanInvite = null;

    // Removing the listeners stops further clicks from reaching an activity whose fields are now
    // null.
    basePayTypeView.setOnClickListener(null);
    basePayTypeView = null;
    basePayPicEditView.setOnClickListener(null);
    basePayPicEditView = null;
    baseInfoContentView.setOnClickListener(null);
    baseInfoContentView = null;
    topicContentView.setOnClickListener(null);
    topicContentView = null;
    doCreatechatroomView.setOnClickListener(null);
    doCreatechatroomView = null;

    this.target = null;
  }
}
