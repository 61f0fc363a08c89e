/*
 * Connects a TalkInfoFragment to the views of its inflated layout and releases them again. The
 * constructor looks up each required view under source and writes it into the matching target
 * field. For eleven of those views it also installs a debounced click listener that passes the
 * clicked view to target.onViewClicked, and keeps the view in a private field. unbind reverses all
 * of this: it nulls every target field, removes each stored listener and clears target, so each
 * binding object can be unbound only once.
 */
package com.welrovio.deeptalk.main.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets a subclass of TalkInfoFragment be bound by the same code, and target is
 * protected so a subclass of this binding can reach it.
 */
public class TalkInfoFragment_ViewBinding<T extends TalkInfoFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a sign it already ran.
   */
  protected T target;

  /**
   * Holds the go_in_room view only so that unbind can remove the listener set on it; each of the
   * other view-numbered fields does the same for one clickable view.
   */
  private View view2131821496;

  private View view2131821497;

  private View view2131821320;

  private View view2131821322;

  private View view2131821498;

  private View view2131821499;

  private View view2131820641;

  private View view2131821501;

  private View view2131821500;

  private View view2131821502;

  private View view2131821503;

  @UiThread
  public TalkInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
    target.imageViewBg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'imageViewBg'", ImageView.class);
    // Reused for each clickable view. It is found as a plain View so the same object can be cast
    // into its field and also get a listener.
    View view;
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.go_in_room, "field 'goInRoom' and method 'onViewClicked'");
    target.goInRoom = Utils.castView(view, R.id.go_in_room, "field 'goInRoom'", ImageView.class);
    view2131821496 = view;
    // ButterKnife's debouncing is shared by all of these listeners. Two taps on any of them before
    // the main thread re-enables clicks reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners call the same method with the clicked view, so onViewClicked has to
        // tell the sources apart from that view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selector_speaker, "field 'selectorSpeaker' and method 'onViewClicked'");
    target.selectorSpeaker = Utils.castView(view, R.id.selector_speaker, "field 'selectorSpeaker'", ImageView.class);
    view2131821497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selector_video, "field 'selectorVideo' and method 'onViewClicked'");
    target.selectorVideo = Utils.castView(view, R.id.selector_video, "field 'selectorVideo'", ImageView.class);
    view2131821320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selector_mic, "field 'selectorMic' and method 'onViewClicked'");
    target.selectorMic = Utils.castView(view, R.id.selector_mic, "field 'selectorMic'", ImageView.class);
    view2131821322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // head is bound without a listener; like the other non-clickable views, it has no private
    // field and needs only to be nulled in unbind.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.show_left_pop, "field 'showLeftPop' and method 'onViewClicked'");
    target.showLeftPop = Utils.castView(view, R.id.show_left_pop, "field 'showLeftPop'", ImageView.class);
    view2131821498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_right_pop, "field 'showRightPop' and method 'onViewClicked'");
    target.showRightPop = Utils.castView(view, R.id.show_right_pop, "field 'showRightPop'", ImageView.class);
    view2131821499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.joinCount = Utils.findRequiredViewAsType(source, R.id.join_count, "field 'joinCount'", TextView.class);
    target.picAnimation = Utils.findRequiredViewAsType(source, R.id.pic_animation, "field 'picAnimation'", ImageView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_time, "field 'textViewTime'", TextView.class);
    target.invitation = Utils.findRequiredViewAsType(source, R.id.invitation, "field 'invitation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", TextView.class);
    view2131820641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.popLeft = Utils.findRequiredViewAsType(source, R.id.pop_left, "field 'popLeft'", LinearLayout.class);
    target.popRight = Utils.findRequiredViewAsType(source, R.id.pop_right, "field 'popRight'", LinearLayout.class);
    target.mframelayout = Utils.findRequiredViewAsType(source, R.id.mframelayout, "field 'mframelayout'", CardView.class);
    view = Utils.findRequiredView(source, R.id.LinearLayout_invitation, "field 'LinearLayoutInvitation' and method 'onViewClicked'");
    target.LinearLayoutInvitation = Utils.castView(view, R.id.LinearLayout_invitation, "field 'LinearLayoutInvitation'", LinearLayout.class);
    view2131821501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is time but the field is times; renaming either one means updating both the id and
    // the description string.
    view = Utils.findRequiredView(source, R.id.time, "field 'times' and method 'onViewClicked'");
    target.times = Utils.castView(view, R.id.time, "field 'times'", TextView.class);
    view2131821500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is spelled detailConentTextView as declared in the fragment; the name here must
    // match that declaration exactly.
    view = Utils.findRequiredView(source, R.id.detail_content_textview, "field 'detailConentTextView' and method 'onViewClicked'");
    target.detailConentTextView = Utils.castView(view, R.id.detail_content_textview, "field 'detailConentTextView'", TextView.class);
    view2131821502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonInfo, "field 'imageButtonInfo' and method 'onViewClicked'");
    target.imageButtonInfo = Utils.castView(view, R.id.imageButtonInfo, "field 'imageButtonInfo'", ImageView.class);
    view2131821503 = view;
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
    // A second call finds target already null and throws, instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields lets the views be collected once the layout is gone, even
    // while the fragment object itself lives on.
    target.name = null;
    target.topic = null;
    target.imageViewBg = null;
    target.goInRoom = null;
    target.selectorSpeaker = null;
    target.selectorVideo = null;
    target.selectorMic = null;
    target.head = null;
    target.showLeftPop = null;
    target.showRightPop = null;
    target.price = null;
    target.joinCount = null;
    target.picAnimation = null;
    target.textViewTime = null;
    target.invitation = null;
    target.add = null;
    target.popLeft = null;
    target.popRight = null;
    target.mframelayout = null;
    target.LinearLayoutInvitation = null;
    target.times = null;
    target.detailConentTextView = null;
    target.imageButtonInfo = null;

    // Each listener captured the final target in the constructor, so removing the listener also
    // drops that view's reference back to the fragment.
    view2131821496.setOnClickListener(null);
    view2131821496 = null;
    view2131821497.setOnClickListener(null);
    view2131821497 = null;
    view2131821320.setOnClickListener(null);
    view2131821320 = null;
    view2131821322.setOnClickListener(null);
    view2131821322 = null;
    view2131821498.setOnClickListener(null);
    view2131821498 = null;
    view2131821499.setOnClickListener(null);
    view2131821499 = null;
    view2131820641.setOnClickListener(null);
    view2131820641 = null;
    view2131821501.setOnClickListener(null);
    view2131821501 = null;
    view2131821500.setOnClickListener(null);
    view2131821500 = null;
    view2131821502.setOnClickListener(null);
    view2131821502 = null;
    view2131821503.setOnClickListener(null);
    view2131821503 = null;

    // Cleared last; this assignment is what makes any later unbind throw.
    this.target = null;
  }
}
