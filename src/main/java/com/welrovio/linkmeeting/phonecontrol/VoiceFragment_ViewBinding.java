/*
 * Generated view binding that, at construction, looks up the required WaveView by its id and
 * stores it in the fragment's voiceLineView. unbind clears that field and the held target, and a
 * second call throws IllegalStateException.
 */
package com.welrovio.linkmeeting.phonecontrol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class VoiceFragment_ViewBinding<T extends VoiceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VoiceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.voiceLineView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'voiceLineView'", WaveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.voiceLineView = null;

    this.target = null;
  }
}
