/*
 * Connects DeepTalkActivity to its inflated layout: the constructor looks up each view under
 * source and stores it in a field of the target, and unbind undoes that. Two of the views, cancle
 * and ok, also get click listeners that both call the target's onViewClicked(View). The binding
 * keeps its own references to those two views so that unbind can detach their listeners. unbind
 * may run once; a second call throws.
 */
package com.welrovio.deeptalk.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of DeepTalkActivity's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class DeepTalkActivity_ViewBinding<T extends DeepTalkActivity> implements Unbinder {
  /**
   * The object whose fields get filled; unbind sets it to null, which marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * Held only so unbind can take off the listener set on this view.
   */
  private View cancleView;

  private View okView;

  @UiThread
  public DeepTalkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that is both stored in a field and given a listener.
    View view;
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.checkBox_meeting = Utils.findRequiredViewAsType(source, R.id.checkBox_meeting, "field 'checkBox_meeting'", CheckBox.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", EditText.class);
    target.textView71 = Utils.findRequiredViewAsType(source, R.id.textView71, "field 'textView71'", TextView.class);
    target.checkBox_friend = Utils.findRequiredViewAsType(source, R.id.checkBox_friend, "field 'checkBox_friend'", CheckBox.class);
    target.bz = Utils.findRequiredViewAsType(source, R.id.bz, "field 'bz'", RelativeLayout.class);
    target.zdy = Utils.findRequiredViewAsType(source, R.id.zdy, "field 'zdy'", RelativeLayout.class);
    target.dlLeft = Utils.findRequiredViewAsType(source, R.id.dl_left, "field 'dlLeft'", LinearLayout.class);
    // Lookup and cast are split so the same View can go into the field and also keep the listener;
    // the description names the field and the method so a failure message says who needs the view.
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onViewClicked'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same method with the clicked view, so onViewClicked must branch on
        // its id (cancle or ok).
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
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
    // Guards against a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this every view field of the target is null, so target code that runs after unbind
    // must not read them.
    target.textView3 = null;
    target.textView6 = null;
    target.textView7 = null;
    target.checkBox_meeting = null;
    target.price = null;
    target.textView71 = null;
    target.checkBox_friend = null;
    target.bz = null;
    target.zdy = null;
    target.dlLeft = null;
    target.cancle = null;
    target.ok = null;

    // The anonymous listeners hold target, so they are removed before the references are dropped;
    // left attached, they would keep the target reachable from the views.
    cancleView.setOnClickListener(null);
    cancleView = null;
    okView.setOnClickListener(null);
    okView = null;

    // Cleared last, so any later call hits the guard above.
    this.target = null;
  }
}
