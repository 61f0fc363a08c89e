/*
 * Connects a NewChatFragment to its layout: the constructor finds each view by id, casts it to the
 * declared widget type and assigns it to the fragment's field. Five views (four edit icons and the
 * create button) get a debouncing click listener that calls the fragment's onViewClicked. unbind
 * clears every field and listener and may be called once; after that, target is null.
 */
package com.welrovio.deeptalk.main.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class NewChatFragment_ViewBinding<T extends NewChatFragment> implements Unbinder {
  /**
   * Set by the constructor, nulled at the end of unbind; the null check there depends on it.
   */
  protected T target;

  /**
   * These five View fields keep references to the clickable views, so unbind can detach their
   * listeners after the target's fields are nulled.
   */
  private View baseInfoTypeEditView;

  private View baseInfoTopicEditView;

  private View basePayTypeEditView;

  private View basePicEditView;

  private View doCreatechatroomView;

  /**
   * Call on the UI thread. Any id absent from source, or bound to a different widget class, throws
   * IllegalStateException that names the field.
   */
  @UiThread
  public NewChatFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each label is bound just before its edit icon; the order of lookups has no effect on the
    // result, since each reads only from source.
    target.baseInfoType = Utils.findRequiredViewAsType(source, R.id.base_info_type, "field 'baseInfoType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_info_type_edit, "field 'baseInfoTypeEdit' and method 'onViewClicked'");
    target.baseInfoTypeEdit = Utils.castView(view, R.id.base_info_type_edit, "field 'baseInfoTypeEdit'", ImageView.class);
    baseInfoTypeEditView = view;
    // Every listener forwards the clicked view to the same onViewClicked, which must branch on the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.baseInfoTopic = Utils.findRequiredViewAsType(source, R.id.base_info_topic, "field 'baseInfoTopic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_info_topic_edit, "field 'baseInfoTopicEdit' and method 'onViewClicked'");
    target.baseInfoTopicEdit = Utils.castView(view, R.id.base_info_topic_edit, "field 'baseInfoTopicEdit'", ImageView.class);
    baseInfoTopicEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.basePayType = Utils.findRequiredViewAsType(source, R.id.base_pay_type, "field 'basePayType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.base_pay_type_edit, "field 'basePayTypeEdit' and method 'onViewClicked'");
    target.basePayTypeEdit = Utils.castView(view, R.id.base_pay_type_edit, "field 'basePayTypeEdit'", ImageView.class);
    basePayTypeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.basePayMemo = Utils.findRequiredViewAsType(source, R.id.base_pay_memo, "field 'basePayMemo'", TextView.class);
    target.isCanInvite = Utils.findRequiredViewAsType(source, R.id.is_can_invite, "field 'isCanInvite'", Switch.class);
    target.baseCanInvite = Utils.findRequiredViewAsType(source, R.id.base_can_invite, "field 'baseCanInvite'", TextView.class);
    target.baseInviteMemo = Utils.findRequiredViewAsType(source, R.id.base_invite_memo, "field 'baseInviteMemo'", TextView.class);
    target.basePicType = Utils.findRequiredViewAsType(source, R.id.base_pic_type, "field 'basePicType'", TextView.class);
    // The layout id base_pay_pic_edit fills the field basePicEdit, so renaming either one means
    // updating this lookup.
    view = Utils.findRequiredView(source, R.id.base_pay_pic_edit, "field 'basePicEdit' and method 'onViewClicked'");
    target.basePicEdit = Utils.castView(view, R.id.base_pay_pic_edit, "field 'basePicEdit'", ImageView.class);
    basePicEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageViewContent = Utils.findRequiredViewAsType(source, R.id.imageView_content, "field 'imageViewContent'", ImageView.class);
    // The create button is a TextView, not an ImageView like the edit icons, and its listener
    // follows the same pattern.
    view = Utils.findRequiredView(source, R.id.do_createchatroom, "field 'doCreatechatroom' and method 'onViewClicked'");
    target.doCreatechatroom = Utils.castView(view, R.id.do_createchatroom, "field 'doCreatechatroom'", TextView.class);
    doCreatechatroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.baseInfoContent = Utils.findRequiredViewAsType(source, R.id.base_info_content, "field 'baseInfoContent'", TextView.class);
    // This id is camelCase, unlike the others, and must match the layout exactly.
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topicContent, "field 'topicContent'", TextView.class);
  }

  /**
   * Overrides must call super to keep this cleanup.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding: the first call nulls this.target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseInfoType = null;
    target.baseInfoTypeEdit = null;
    target.baseInfoTopic = null;
    target.baseInfoTopicEdit = null;
    target.basePayType = null;
    target.basePayTypeEdit = null;
    target.basePayMemo = null;
    target.isCanInvite = null;
    target.baseCanInvite = null;
    target.baseInviteMemo = null;
    target.basePicType = null;
    target.basePicEdit = null;
    target.imageViewContent = null;
    target.doCreatechatroom = null;
    target.baseInfoContent = null;
    target.topicContent = null;

    // Detaching the listeners breaks the views' references to the fragment held by the anonymous
    // listeners.
    baseInfoTypeEditView.setOnClickListener(null);
    baseInfoTypeEditView = null;
    baseInfoTopicEditView.setOnClickListener(null);
    baseInfoTopicEditView = null;
    basePayTypeEditView.setOnClickListener(null);
    basePayTypeEditView = null;
    basePicEditView.setOnClickListener(null);
    basePicEditView = null;
    doCreatechatroomView.setOnClickListener(null);
    doCreatechatroomView = null;

    // Cleared last, so the binding counts as unbound only after every field and listener above is
    // reset.
    this.target = null;
  }
}
