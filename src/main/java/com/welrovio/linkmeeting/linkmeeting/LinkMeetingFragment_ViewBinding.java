/*
 * Connects the views of a LinkMeetingFragment to its fields, and routes clicks on six of those
 * views to the fragment's single onViewClicked handler. The constructor looks up each view by
 * resource id in the source view, casts it to the field's widget type and stores it on the target.
 * For clickable views it also attaches a debouncing listener and keeps the view in a private
 * field. unbind reverses all of this: it nulls the target's fields, detaches each listener, and
 * forgets the target, so it may be called only once per binding.
 */
package com.welrovio.linkmeeting.linkmeeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Bound to the target passed to the constructor; the target must declare every field and the
 * onViewClicked(View) method used below.
 */
public class LinkMeetingFragment_ViewBinding<T extends LinkMeetingFragment> implements Unbinder {
  protected T target;

  /**
   * These six views are kept only so that unbind can remove the click listeners attached to them.
   */
  private View selectorVideoView;

  private View selectorMicView;

  private View enterView;

  private View inviteView;

  private View showMeetingInfoView;

  private View refreshMeetingInfoView;

  @UiThread
  public LinkMeetingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.contentFrameLayout = Utils.findRequiredViewAsType(source, R.id.contentFrameLayout, "field 'contentFrameLayout'", FrameLayout.class);
    View view;
    // A single lookup serves both the field and the click handler. The description string is what
    // Butterknife reports if the required view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.selector_video, "field 'selectorVideo' and method 'onViewClicked'");
    target.selectorVideo = Utils.castView(view, R.id.selector_video, "field 'selectorVideo'", ImageView.class);
    selectorVideoView = view;
    // The listener captures the target, so it keeps the fragment reachable until unbind clears it.
    // DebouncingOnClickListener suppresses rapid repeat clicks, and the clicked view is passed on
    // as the argument to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectorVideoHolder = Utils.findRequiredViewAsType(source, R.id.selector_video_holder, "field 'selectorVideoHolder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.selector_mic, "field 'selectorMic' and method 'onViewClicked'");
    target.selectorMic = Utils.castView(view, R.id.selector_mic, "field 'selectorMic'", ImageView.class);
    selectorMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectorMicHolder = Utils.findRequiredViewAsType(source, R.id.selector_mic_holder, "field 'selectorMicHolder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.enter, "field 'enter' and method 'onViewClicked'");
    target.enter = Utils.castView(view, R.id.enter, "field 'enter'", ImageView.class);
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite, "field 'invite' and method 'onViewClicked'");
    target.invite = Utils.castView(view, R.id.invite, "field 'invite'", ImageView.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.meetingTopic = Utils.findRequiredViewAsType(source, R.id.meeting_topic, "field 'meetingTopic'", TextView.class);
    target.meetingOwner = Utils.findRequiredViewAsType(source, R.id.meeting_owner, "field 'meetingOwner'", TextView.class);
    target.meetingContentHolder = Utils.findRequiredViewAsType(source, R.id.meetingContentHolder, "field 'meetingContentHolder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.showMeetingInfo, "field 'showMeetingInfo' and method 'onViewClicked'");
    target.showMeetingInfo = Utils.castView(view, R.id.showMeetingInfo, "field 'showMeetingInfo'", ImageView.class);
    showMeetingInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomHolder = Utils.findRequiredViewAsType(source, R.id.bottom_holder, "field 'bottomHolder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.refreshMeetingInfo, "field 'refreshMeetingInfo' and method 'onViewClicked'");
    target.refreshMeetingInfo = Utils.castView(view, R.id.refreshMeetingInfo, "field 'refreshMeetingInfo'", ImageView.class);
    refreshMeetingInfoView = view;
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
    // Work on a local copy so the null check and the field clearing below see the same reference.
    T target = this.target;
    // A second unbind call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subTitle = null;
    target.contentFrameLayout = null;
    target.selectorVideo = null;
    target.selectorVideoHolder = null;
    target.selectorMic = null;
    target.selectorMicHolder = null;
    target.enter = null;
    target.invite = null;
    target.meetingTopic = null;
    target.meetingOwner = null;
    target.meetingContentHolder = null;
    target.showMeetingInfo = null;
    target.bottomHolder = null;
    target.refreshMeetingInfo = null;

    // Removing each listener drops the view's reference to the fragment captured by the anonymous
    // listener.
    selectorVideoView.setOnClickListener(null);
    selectorVideoView = null;
    selectorMicView.setOnClickListener(null);
    selectorMicView = null;
    enterView.setOnClickListener(null);
    enterView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    showMeetingInfoView.setOnClickListener(null);
    showMeetingInfoView = null;
    refreshMeetingInfoView.setOnClickListener(null);
    refreshMeetingInfoView = null;

    // Clearing target is what makes any later unbind call fail at the check above.
    this.target = null;
  }
}
