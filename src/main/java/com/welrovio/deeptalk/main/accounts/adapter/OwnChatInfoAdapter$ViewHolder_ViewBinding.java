/*
 * Connects an OwnChatInfoAdapter.ViewHolder to the views of its row. The constructor finds each of
 * ten views by id in the source view and assigns it to the matching holder field, and unbind
 * clears those fields again. A binding can be unbound only once, after which it holds no reference
 * to the holder.
 */
package com.welrovio.deeptalk.main.accounts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OwnChatInfoAdapter$ViewHolder_ViewBinding<T extends OwnChatInfoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OwnChatInfoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view is not of the requested class, so the row must contain all ten ids.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.textv_txzc = Utils.findRequiredViewAsType(source, R.id.textv_txzc, "field 'textv_txzc'", TextView.class);
    target.textv_btzc = Utils.findRequiredViewAsType(source, R.id.textv_btzc, "field 'textv_btzc'", TextView.class);
    target.textv_dssr = Utils.findRequiredViewAsType(source, R.id.textv_dssr, "field 'textv_dssr'", TextView.class);
    target.textv_hksr = Utils.findRequiredViewAsType(source, R.id.textv_hksr, "field 'textv_hksr'", TextView.class);
    target.imageView_head = Utils.findRequiredViewAsType(source, R.id.imageView_head, "field 'imageView_head'", CircleImageView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.textView_tx = Utils.findRequiredViewAsType(source, R.id.textView_tx, "field 'textView_tx'", TextView.class);
    target.textView_clhk = Utils.findRequiredViewAsType(source, R.id.textView_clhk, "field 'textView_clhk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.time = null;
    target.textv_txzc = null;
    target.textv_btzc = null;
    target.textv_dssr = null;
    target.textv_hksr = null;
    target.imageView_head = null;
    target.line = null;
    target.textView_tx = null;
    target.textView_clhk = null;

    // Dropping the holder reference last lets the null check above detect a repeated call.
    this.target = null;
  }
}
