/*
 * Shows an information dialog with a title, a message and up to two buttons, and reports taps on
 * the buttons to an OnViewClicked listener. The setters only store text, which onCreateView copies
 * into the views. They must therefore be called before the view is created for the values to show.
 * A button whose text is null or empty is hidden. Taps do not dismiss the dialog, so closing it is
 * left to the listener.
 */
package com.welrovio.deeptalk.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrovio.deeptalk.R;

public class InfoDialog extends DialogFragment {

  /**
   * Assigned in onCreateView and released in onDestroyView.
   */
  Unbinder unbinder;
  @BindView(R.id.balance_title)
  TextView balanceTitle;
  @BindView(R.id.balance_content)
  TextView balanceContent;
  @BindView(R.id.balance_go)
  Button balanceGo;
  @BindView(R.id.balance_continue)
  Button balanceContinue;
  private String topic;
  private String content;
  private String balance_gotext;
  private String balance_continuetext;

  private OnViewClicked listener;

  public OnViewClicked getListener() {
    return listener;
  }

  public void setListener(OnViewClicked listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.showinfo, container);
    unbinder = ButterKnife.bind(this, view);
    balanceTitle.setText(topic);
    balanceContent.setText(content);
    // Once hidden, a button is not made visible again for this view, even if text is set later.
    if (TextUtils.isEmpty(balance_gotext))
      balanceGo.setVisibility(View.GONE);
    else
      balanceGo.setText(balance_gotext);

    if (TextUtils.isEmpty(balance_continuetext))
      balanceContinue.setVisibility(View.GONE);
    else
      balanceContinue.setText(balance_continuetext);

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields so that a later onCreateView can bind fresh views.
    unbinder.unbind();
  }

  public void setMemoTitle(String t) {
    topic = t;
  }

  public void setMemoContent(String t) {
    content = t;
  }

  public void setbalance_go(String t) {
    balance_gotext = t;
  }

  public void setbalance_continue(String t) {
    balance_continuetext = t;
  }

  @OnClick({R.id.balance_go, R.id.balance_continue})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.balance_go:
        // There is no dismiss here, and with no listener a tap does nothing.
        if (listener != null) {
          listener.ongoclick();
        }
        break;
      case R.id.balance_continue:
        if (listener != null) {
          listener.oncontinueclick();
        }
        break;
    }
  }

  public interface OnViewClicked {
    void ongoclick();

    void oncontinueclick();
  }

}
