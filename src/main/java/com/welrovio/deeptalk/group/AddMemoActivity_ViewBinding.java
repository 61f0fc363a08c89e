package com.welrovio.deeptalk.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of AddMemoActivity's layout into its @BindView fields. Every view is required:
 * a missing id, or a view of another type, throws IllegalStateException at bind time.
 */
public class AddMemoActivity_ViewBinding<T extends AddMemoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddMemoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.editText4, "field 'content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;

    this.target = null;
  }
}
