/*
 * Binds PersonalFragment's view fields to views found in an inflated layout and routes clicks on
 * ten of those views to target.onViewClicked. Each clicked view is also kept in a private field so
 * unbind can later remove its listener. The constructor needs the fragment's layout already
 * inflated into source. unbind reverses everything, nulling the fragment's fields, the listeners
 * and the target, and can succeed only once per instance.
 */
package com.welrovio.deeptalk.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the same binding serve any subclass of PersonalFragment.
 */
public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * This field and the nine view fields after it exist only so unbind can detach the click
   * listeners set in the constructor.
   */
  private View viewIvPhoto;

  private View viewSetting;

  private View viewLinEditGroup;

  private View viewLinShare;

  private View viewLinAttention;

  private View viewLinGuide;

  private View viewLinTuiguang;

  private View viewLinMeetingCreate;

  private View viewLinMeetingJoin;

  private View viewToDeviceManger;

  @UiThread
  public PersonalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onViewClicked'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", CircleImageView.class);
    viewIvPhoto = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread runs its reset,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are looked up and cast in one step and never tracked for
    // unbinding.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", TextView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four icons are bound as fields only and get no click listener.
    target.toEditGroup = Utils.findRequiredViewAsType(source, R.id.to_edit_group, "field 'toEditGroup'", ImageView.class);
    target.toFriendShare = Utils.findRequiredViewAsType(source, R.id.to_friend_share, "field 'toFriendShare'", ImageView.class);
    target.toCareTalk = Utils.findRequiredViewAsType(source, R.id.to_care_talk, "field 'toCareTalk'", ImageView.class);
    target.toUseInfo = Utils.findRequiredViewAsType(source, R.id.to_use_info, "field 'toUseInfo'", ImageView.class);
    // Same pattern for each clickable row: find the view, cast it into the fragment's field, keep
    // it, and send its clicks to the shared handler, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.personal_lin_edit_group, "field 'lin_edit_group' and method 'onViewClicked'");
    target.lin_edit_group = Utils.castView(view, R.id.personal_lin_edit_group, "field 'lin_edit_group'", LinearLayout.class);
    viewLinEditGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_lin_share, "field 'lin_share' and method 'onViewClicked'");
    target.lin_share = Utils.castView(view, R.id.personal_lin_share, "field 'lin_share'", LinearLayout.class);
    viewLinShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_lin_attention, "field 'lin_attention' and method 'onViewClicked'");
    target.lin_attention = Utils.castView(view, R.id.personal_lin_attention, "field 'lin_attention'", LinearLayout.class);
    viewLinAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_lin_guide, "field 'lin_guide' and method 'onViewClicked'");
    target.lin_guide = Utils.castView(view, R.id.personal_lin_guide, "field 'lin_guide'", LinearLayout.class);
    viewLinGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id and the field name differ here, so a rename in either one has to keep this
    // mapping in step.
    view = Utils.findRequiredView(source, R.id.personal_lin_net_tuiguang, "field 'lin_tuiguang' and method 'onViewClicked'");
    target.lin_tuiguang = Utils.castView(view, R.id.personal_lin_net_tuiguang, "field 'lin_tuiguang'", LinearLayout.class);
    viewLinTuiguang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_lin_meeting_creat, "field 'lin_meeting_create' and method 'onViewClicked'");
    target.lin_meeting_create = Utils.castView(view, R.id.personal_lin_meeting_creat, "field 'lin_meeting_create'", LinearLayout.class);
    viewLinMeetingCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_lin_meeting_join, "field 'lin_meeting_join' and method 'onViewClicked'");
    target.lin_meeting_join = Utils.castView(view, R.id.personal_lin_meeting_join, "field 'lin_meeting_join'", LinearLayout.class);
    viewLinMeetingJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myRelativeLayout = Utils.findRequiredViewAsType(source, R.id.myRelativeLayout, "field 'myRelativeLayout'", MyRelativeLayout.class);
    target.toMeetingCreat = Utils.findRequiredViewAsType(source, R.id.to_meeting_creat, "field 'toMeetingCreat'", ImageView.class);
    target.toMeetingJoin = Utils.findRequiredViewAsType(source, R.id.to_meeting_join, "field 'toMeetingJoin'", ImageView.class);
    target.toTuiguang = Utils.findRequiredViewAsType(source, R.id.to_tuiguang, "field 'toTuiguang'", ImageView.class);
    target.imageView12 = Utils.findRequiredViewAsType(source, R.id.imageView12, "field 'imageView12'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.to_device_manger, "field 'toDeviceManger' and method 'onViewClicked'");
    // Stored as a plain View with no cast, so the layout may use any view type for this id.
    target.toDeviceManger = view;
    viewToDeviceManger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tvDevice, "field 'tvDevice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the fragment from keeping references to views after they are
    // gone.
    target.ivPhoto = null;
    target.userName = null;
    target.userPhone = null;
    target.setting = null;
    target.toEditGroup = null;
    target.toFriendShare = null;
    target.toCareTalk = null;
    target.toUseInfo = null;
    target.lin_edit_group = null;
    target.lin_share = null;
    target.lin_attention = null;
    target.lin_guide = null;
    target.lin_tuiguang = null;
    target.lin_meeting_create = null;
    target.lin_meeting_join = null;
    target.myRelativeLayout = null;
    target.toMeetingCreat = null;
    target.toMeetingJoin = null;
    target.toTuiguang = null;
    target.imageView12 = null;
    target.toDeviceManger = null;
    target.tvDevice = null;

    // Each listener captures target, so detaching them stops the views from keeping the fragment
    // reachable.
    viewIvPhoto.setOnClickListener(null);
    viewIvPhoto = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewLinEditGroup.setOnClickListener(null);
    viewLinEditGroup = null;
    viewLinShare.setOnClickListener(null);
    viewLinShare = null;
    viewLinAttention.setOnClickListener(null);
    viewLinAttention = null;
    viewLinGuide.setOnClickListener(null);
    viewLinGuide = null;
    viewLinTuiguang.setOnClickListener(null);
    viewLinTuiguang = null;
    viewLinMeetingCreate.setOnClickListener(null);
    viewLinMeetingCreate = null;
    viewLinMeetingJoin.setOnClickListener(null);
    viewLinMeetingJoin = null;
    viewToDeviceManger.setOnClickListener(null);
    viewToDeviceManger = null;

    // Marks this binding as used up for the check at the top of unbind.
    this.target = null;
  }
}
