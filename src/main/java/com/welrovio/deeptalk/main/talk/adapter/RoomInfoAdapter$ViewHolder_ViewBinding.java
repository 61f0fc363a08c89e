/*
 * Fills the fifteen view fields of a RoomInfoAdapter.ViewHolder from a row view and clears them
 * again. The constructor looks up each view by id under source and writes it into the holder. It
 * sets no listeners, so unbind only has fields to null before clearing target, after which a
 * second unbind throws.
 */
package com.welrovio.deeptalk.main.talk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RoomInfoAdapter$ViewHolder_ViewBinding<T extends RoomInfoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RoomInfoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageViewBg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'imageViewBg'", ImageView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_time, "field 'textViewTime'", TextView.class);
    target.imageViewDelete = Utils.findRequiredViewAsType(source, R.id.imageView_delete, "field 'imageViewDelete'", ImageView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
    target.selectorVideo = Utils.findRequiredViewAsType(source, R.id.selector_video, "field 'selectorVideo'", ImageView.class);
    target.goInRoom = Utils.findRequiredViewAsType(source, R.id.go_in_room, "field 'goInRoom'", ImageView.class);
    target.selectorMic = Utils.findRequiredViewAsType(source, R.id.selector_mic, "field 'selectorMic'", ImageView.class);
    target.selectorSpeaker = Utils.findRequiredViewAsType(source, R.id.selector_speaker, "field 'selectorSpeaker'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.picAnimation = Utils.findRequiredViewAsType(source, R.id.pic_animation, "field 'picAnimation'", ImageView.class);
    target.joinCount = Utils.findRequiredViewAsType(source, R.id.join_count, "field 'joinCount'", TextView.class);
    target.invitation = Utils.findRequiredViewAsType(source, R.id.invitation, "field 'invitation'", TextView.class);
    target.mframelayout = Utils.findRequiredViewAsType(source, R.id.mframelayout, "field 'mframelayout'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a repeated call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewBg = null;
    target.textViewTime = null;
    target.imageViewDelete = null;
    target.head = null;
    target.name = null;
    target.topic = null;
    target.selectorVideo = null;
    target.goInRoom = null;
    target.selectorMic = null;
    target.selectorSpeaker = null;
    target.price = null;
    target.picAnimation = null;
    target.joinCount = null;
    target.invitation = null;
    target.mframelayout = null;

    // Cleared after the fields, so the check above catches any later call.
    this.target = null;
  }
}
