/*
 * Wires the withdrawal screen's views into a CashWithdrawalFragment and later releases them. The
 * constructor resolves 15 views by resource id, including app-specific view classes, into the
 * fragment's fields. unbind nulls those same fields and then the stored target, so it may be
 * called only once per binding.
 */
package com.welrovio.deeptalk.main.accounts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.shop.cycleview.MyRelativeLayout;
import com.welrovio.deeptalk.view.CashWithdrawView;

public class CashWithdrawalFragment_ViewBinding<T extends CashWithdrawalFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses null here to reject a second call.
   */
  protected T target;

  @UiThread
  public CashWithdrawalFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Field names differ from resource ids, for example cardPic comes from card_pic and leftimg
    // from left_img. Renaming either side means editing this mapping and the quoted description
    // used in the lookup's error message.
    target.cardPic = Utils.findRequiredViewAsType(source, R.id.card_pic, "field 'cardPic'", ImageView.class);
    target.cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", TextView.class);
    target.cardContent = Utils.findRequiredViewAsType(source, R.id.card_content, "field 'cardContent'", TextView.class);
    target.leftimg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'leftimg'", ImageView.class);
    target.withdrawal_layout1 = Utils.findRequiredViewAsType(source, R.id.withdrawal_layout1, "field 'withdrawal_layout1'", LinearLayout.class);
    target.withdrawal_layout2 = Utils.findRequiredViewAsType(source, R.id.withdrawal_layout2, "field 'withdrawal_layout2'", LinearLayout.class);
    target.withdrawal_layout3 = Utils.findRequiredViewAsType(source, R.id.withdrawal_layout3, "field 'withdrawal_layout3'", LinearLayout.class);
    target.withdrawal_num1 = Utils.findRequiredViewAsType(source, R.id.withdrawal_num1, "field 'withdrawal_num1'", TextView.class);
    target.withdrawal_num2 = Utils.findRequiredViewAsType(source, R.id.withdrawal_num2, "field 'withdrawal_num2'", TextView.class);
    target.withdrawal_num3 = Utils.findRequiredViewAsType(source, R.id.withdrawal_num3, "field 'withdrawal_num3'", TextView.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", TextView.class);
    target.card_list_layout = Utils.findRequiredViewAsType(source, R.id.card_list_layout, "field 'card_list_layout'", RelativeLayout.class);
    // The type check is against MyRelativeLayout and CashWithdrawView. The layout must declare
    // these classes (or subclasses) at these ids, or the lookup throws.
    target.myRelativeLayout = Utils.findRequiredViewAsType(source, R.id.myRelativeLayout, "field 'myRelativeLayout'", MyRelativeLayout.class);
    target.weixinWithdrawView = Utils.findRequiredViewAsType(source, R.id.weixin_withdraw_view, "field 'weixinWithdrawView'", CashWithdrawView.class);
    target.zhifubaoWithdrawView = Utils.findRequiredViewAsType(source, R.id.zhifubao_withdraw_view, "field 'zhifubaoWithdrawView'", CashWithdrawView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards the one-shot contract: a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cardPic = null;
    target.cardName = null;
    target.cardContent = null;
    target.leftimg = null;
    target.withdrawal_layout1 = null;
    target.withdrawal_layout2 = null;
    target.withdrawal_layout3 = null;
    target.withdrawal_num1 = null;
    target.withdrawal_num2 = null;
    target.withdrawal_num3 = null;
    target.commit = null;
    target.card_list_layout = null;
    target.myRelativeLayout = null;
    target.weixinWithdrawView = null;
    target.zhifubaoWithdrawView = null;

    // Done after the fields are cleared so that the guard above applies to every later call.
    this.target = null;
  }
}
