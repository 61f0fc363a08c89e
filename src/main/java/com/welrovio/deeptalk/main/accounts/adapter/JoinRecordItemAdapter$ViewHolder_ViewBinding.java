/*
 * Connects a JoinRecordItemAdapter.ViewHolder to the views of one record row. The constructor
 * finds each required view by id inside source, casts it to the declared widget type, including a
 * CircleImageView for the picture, and stores it in the holder field of the same name. unbind sets
 * the same fields to null and drops the target. The constructor must run before unbind, and unbind
 * succeeds only once per instance.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class JoinRecordItemAdapter$ViewHolder_ViewBinding<T extends JoinRecordItemAdapter.ViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind checks for null here to detect a second call.
   */
  protected T target;

  @UiThread
  public JoinRecordItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given class.
    // The quoted field name appears only in that error message.
    target.imageViewHead = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'imageViewHead'", CircleImageView.class);
    target.textViewTopic = Utils.findRequiredViewAsType(source, R.id.textView_topic, "field 'textViewTopic'", TextView.class);
    target.textViewUsername = Utils.findRequiredViewAsType(source, R.id.textView_username, "field 'textViewUsername'", TextView.class);
    target.imageViewMore = Utils.findRequiredViewAsType(source, R.id.imageView_more, "field 'imageViewMore'", ImageView.class);
    target.textViewSj = Utils.findRequiredViewAsType(source, R.id.textView_sj, "field 'textViewSj'", TextView.class);
    target.textViewTx = Utils.findRequiredViewAsType(source, R.id.textView_tx, "field 'textViewTx'", TextView.class);
    target.textViewBt = Utils.findRequiredViewAsType(source, R.id.textView_bt, "field 'textViewBt'", TextView.class);
    target.textViewDs = Utils.findRequiredViewAsType(source, R.id.textView_ds, "field 'textViewDs'", TextView.class);
    target.textViewHk = Utils.findRequiredViewAsType(source, R.id.textView_hk, "field 'textViewHk'", TextView.class);
    target.textViewBtsr = Utils.findRequiredViewAsType(source, R.id.textView_btsr, "field 'textViewBtsr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here rather than clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field set by the constructor, so the holder stops keeping the row's views
    // reachable.
    target.imageViewHead = null;
    target.textViewTopic = null;
    target.textViewUsername = null;
    target.imageViewMore = null;
    target.textViewSj = null;
    target.textViewTx = null;
    target.textViewBt = null;
    target.textViewDs = null;
    target.textViewHk = null;
    target.textViewBtsr = null;

    this.target = null;
  }
}
