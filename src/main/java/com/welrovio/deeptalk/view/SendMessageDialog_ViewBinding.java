/*
 * The constructor finds each id under source and assigns the target's five fields. It keeps close
 * and commit so that unbind can remove their click listeners. Both clicks call the same
 * target.onViewClicked(View), which must tell the two apart by the view it receives. unbind nulls
 * the target's fields and the kept views and then clears target, so it works only once.
 */
package com.welrovio.deeptalk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

/**
 * Binds the views of SendMessageDialog's layout into its @BindView fields and sends clicks on its
 * OnClick views to it through debouncing listeners. Every view is required: a missing
 * id, or a view of another type, throws IllegalStateException at bind time.
 */
public class SendMessageDialog_ViewBinding<T extends SendMessageDialog> implements Unbinder {
  /**
   * Set to null by unbind, which tests it first to reject a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View closeView;

  private View commitView;

  @UiThread
  public SendMessageDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the id is absent.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // Debouncing drops repeat clicks that arrive in quick succession, so a double tap does not
    // call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three views without click handlers are found and cast in one call each.
    target.smsSwitchText = Utils.findRequiredViewAsType(source, R.id.sms_switch_text, "field 'smsSwitchText'", TextView.class);
    target.tgSendSms = Utils.findRequiredViewAsType(source, R.id.tg_send_sms, "field 'tgSendSms'", ToggleButton.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws rather than failing on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.close = null;
    target.commit = null;
    target.smsSwitchText = null;
    target.tgSendSms = null;
    target.contentView = null;

    // Removing the listeners stops a late click from reaching a target whose fields are now null.
    closeView.setOnClickListener(null);
    closeView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
