/*
 * Wires the views of AddCardActivity's layout into its annotated fields and clears them again. The
 * constructor looks up each id in the source view and casts it. findRequiredViewAsType fails with
 * an error naming the field when a view is missing or of another type. unbind nulls every field
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.welrovio.deeptalk.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class AddCardActivity_ViewBinding<T extends AddCardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Must run after setContentView, because the ids are searched in the already inflated source
    // view.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.nameContent = Utils.findRequiredViewAsType(source, R.id.name_content, "field 'nameContent'", EditText.class);
    target.cardnum = Utils.findRequiredViewAsType(source, R.id.cardnum, "field 'cardnum'", TextView.class);
    target.cardnumContent = Utils.findRequiredViewAsType(source, R.id.cardnum_content, "field 'cardnumContent'", EditText.class);
    target.textView9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
    target.addContent = Utils.findRequiredViewAsType(source, R.id.add_content, "field 'addContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.nameContent = null;
    target.cardnum = null;
    target.cardnumContent = null;
    target.textView9 = null;
    target.addContent = null;

    this.target = null;
  }
}
