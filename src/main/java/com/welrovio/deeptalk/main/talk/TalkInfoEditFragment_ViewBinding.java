/*
 * On construction, looks up fifteen views of TalkInfoEditFragment's layout into its fields. For
 * six of them, it also installs a click listener that forwards to the fragment's onViewClicked.
 * unbind undoes both steps: it nulls every field, removes the six listeners and forgets the
 * target, and a second call throws.
 */
package com.welrovio.deeptalk.main.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of TalkInfoEditFragment's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class TalkInfoEditFragment_ViewBinding<T extends TalkInfoEditFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are also kept here, apart from the fragment's fields. This lets unbind
   * remove their listeners after it has already nulled the target's fields.
   */
  private View goInRoomView;

  private View invitationView;

  private View selectorSpeakerView;

  private View selectorMicView;

  private View selectorVideoView;

  private View imageViewDeleteView;

  /**
   * target is final because the anonymous listeners below capture it and call back into this
   * instance.
   */
  @UiThread
  public TalkInfoEditFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mframelayout = Utils.findRequiredViewAsType(source, R.id.mframelayout, "field 'mframelayout'", CardView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_time, "field 'textViewTime'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.imageViewBg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'imageViewBg'", ImageView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
    target.joinCount = Utils.findRequiredViewAsType(source, R.id.join_count, "field 'joinCount'", TextView.class);
    // findRequiredView followed by castView keeps the plain View, so a listener can be set on it
    // and remembered. The description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.go_in_room, "field 'goInRoom' and method 'onViewClicked'");
    target.goInRoom = Utils.castView(view, R.id.go_in_room, "field 'goInRoom'", ImageView.class);
    goInRoomView = view;
    // DebouncingOnClickListener ignores further clicks, on any view bound this way, until the main
    // thread has handled the current one. A quick double tap therefore does not call onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view reaches the same onViewClicked, which tells them apart by view id;
        // a subclass that overrides it receives these clicks too.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitation, "field 'invitation' and method 'onViewClicked'");
    target.invitation = Utils.castView(view, R.id.invitation, "field 'invitation'", TextView.class);
    invitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.picAnimation = Utils.findRequiredViewAsType(source, R.id.pic_animation, "field 'picAnimation'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selector_speaker, "field 'selectorSpeaker' and method 'onViewClicked'");
    target.selectorSpeaker = Utils.castView(view, R.id.selector_speaker, "field 'selectorSpeaker'", ImageView.class);
    selectorSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selector_mic, "field 'selectorMic' and method 'onViewClicked'");
    target.selectorMic = Utils.castView(view, R.id.selector_mic, "field 'selectorMic'", ImageView.class);
    selectorMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selector_video, "field 'selectorVideo' and method 'onViewClicked'");
    target.selectorVideo = Utils.castView(view, R.id.selector_video, "field 'selectorVideo'", ImageView.class);
    selectorVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_delete, "field 'imageViewDelete' and method 'onViewClicked'");
    // The delete control is cast to TextView despite its name, so the layout must declare it as
    // one.
    target.imageViewDelete = Utils.castView(view, R.id.imageView_delete, "field 'imageViewDelete'", TextView.class);
    imageViewDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the first unbind gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mframelayout = null;
    target.textViewTime = null;
    target.head = null;
    target.imageViewBg = null;
    target.topic = null;
    target.joinCount = null;
    target.goInRoom = null;
    target.invitation = null;
    target.picAnimation = null;
    target.name = null;
    target.selectorSpeaker = null;
    target.selectorMic = null;
    target.selectorVideo = null;
    target.imageViewDelete = null;
    target.price = null;

    // Removing the listeners drops the anonymous objects that capture the target, so the views
    // stop referring to the fragment. All six fields are non-null here, because the constructor
    // either set them all or threw.
    goInRoomView.setOnClickListener(null);
    goInRoomView = null;
    invitationView.setOnClickListener(null);
    invitationView = null;
    selectorSpeakerView.setOnClickListener(null);
    selectorSpeakerView = null;
    selectorMicView.setOnClickListener(null);
    selectorMicView = null;
    selectorVideoView.setOnClickListener(null);
    selectorVideoView = null;
    imageViewDeleteView.setOnClickListener(null);
    imageViewDeleteView = null;

    // A null target marks the binding cleared for the check at the top of unbind.
    this.target = null;
  }
}
