/*
 * Connects an OverViewFragment to its layout. The constructor looks up sixteen views in source by
 * resource id and stores them in the target's fields: nine TextViews for display and seven
 * LinearLayouts that are made clickable. Each clickable layout is also kept in a field of this
 * class and given a debouncing listener that forwards the click to target.onViewClicked(View), so
 * a single handler serves all seven rows and must tell them apart by the view passed in. unbind()
 * undoes this: it nulls the target's fields, removes the listeners, and drops the target, after
 * which a second unbind() throws.
 */
package com.welrovio.deeptalk.main.accounts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovio.deeptalk.R;

public class OverViewFragment_ViewBinding<T extends OverViewFragment> implements Unbinder {
  /**
   * Holds the fragment while bound. unbind() sets it to null and uses that null to detect a
   * repeated unbind.
   */
  protected T target;

  /**
   * This and the six fields below keep their own reference to each clickable layout. unbind()
   * nulls the target's fields first, so these are how it still reaches the views to remove their
   * listeners.
   */
  private View accountLayoutCrashLargessView;

  private View youhuijuanAllView;

  private View llYouhuijuanView;

  private View accountLayoutCrashDairuzhangView;

  private View accountLayoutZhangdanView;

  private View layoutYouhuijianNormalView;

  private View layoutYouhuijianEmceeView;

  /**
   * Must run on the UI thread. Each findRequired* call throws if source has no view with that id,
   * and the message quotes the description string. Views are bound in layout order, and the same
   * lookup, cast, store and listen steps repeat for each of the seven clickable rows.
   */
  @UiThread
  public OverViewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cashAllNum = Utils.findRequiredViewAsType(source, R.id.cash_allNum, "field 'cashAllNum'", TextView.class);
    target.largess_Balance = Utils.findRequiredViewAsType(source, R.id.largess_balance, "field 'largess_Balance'", TextView.class);
    // The description names both the field and onViewClicked because this one lookup supplies both
    // the field and the click handler.
    view = Utils.findRequiredView(source, R.id.account_layout_crash_largess, "field 'accountLayoutCrashLargess' and method 'onViewClicked'");
    target.accountLayoutCrashLargess = Utils.castView(view, R.id.account_layout_crash_largess, "field 'accountLayoutCrashLargess'", LinearLayout.class);
    accountLayoutCrashLargessView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onViewClicked is not run twice for
    // one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.youhuijuan_all, "field 'youhuijuan_all' and method 'onViewClicked'");
    target.youhuijuan_all = Utils.castView(view, R.id.youhuijuan_all, "field 'youhuijuan_all'", LinearLayout.class);
    youhuijuanAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chongzhi_Balance = Utils.findRequiredViewAsType(source, R.id.chongzhi_balance, "field 'chongzhi_Balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_youhuijuan, "field 'll_Youhuijuan' and method 'onViewClicked'");
    target.ll_Youhuijuan = Utils.castView(view, R.id.ll_youhuijuan, "field 'll_Youhuijuan'", LinearLayout.class);
    llYouhuijuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cash_Balance = Utils.findRequiredViewAsType(source, R.id.cash_balance, "field 'cash_Balance'", TextView.class);
    target.cash_Tixian = Utils.findRequiredViewAsType(source, R.id.cash_tixian, "field 'cash_Tixian'", TextView.class);
    target.cash_Tixianshenhe = Utils.findRequiredViewAsType(source, R.id.cash_tixianshenhe, "field 'cash_Tixianshenhe'", TextView.class);
    target.cash_Dairuzhang = Utils.findRequiredViewAsType(source, R.id.cash_dairuzhang, "field 'cash_Dairuzhang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_layout_crash_dairuzhang, "field 'accountLayoutCrash_Dairuzhang' and method 'onViewClicked'");
    target.accountLayoutCrash_Dairuzhang = Utils.castView(view, R.id.account_layout_crash_dairuzhang, "field 'accountLayoutCrash_Dairuzhang'", LinearLayout.class);
    accountLayoutCrashDairuzhangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_layout_zhangdan, "field 'accountLayoutZhangdan' and method 'onViewClicked'");
    target.accountLayoutZhangdan = Utils.castView(view, R.id.account_layout_zhangdan, "field 'accountLayoutZhangdan'", LinearLayout.class);
    accountLayoutZhangdanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.youhuijuan_normal = Utils.findRequiredViewAsType(source, R.id.youhuijuan_normal, "field 'youhuijuan_normal'", TextView.class);
    target.youhuijuan_emcee = Utils.findRequiredViewAsType(source, R.id.youhuijuan_emcee, "field 'youhuijuan_emcee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_layout_youhuijian_normal, "field 'layout_Youhuijian_Normal' and method 'onViewClicked'");
    target.layout_Youhuijian_Normal = Utils.castView(view, R.id.account_layout_youhuijian_normal, "field 'layout_Youhuijian_Normal'", LinearLayout.class);
    layoutYouhuijianNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_layout_youhuijian_emcee, "field 'layout_Youhuijian_Emcee' and method 'onViewClicked'");
    target.layout_Youhuijian_Emcee = Utils.castView(view, R.id.account_layout_youhuijian_emcee, "field 'layout_Youhuijian_Emcee'", LinearLayout.class);
    layoutYouhuijianEmceeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Callers must call this once, on the UI thread, before the fragment's views are discarded.
   * Clearing the listeners breaks the path from the views back to the fragment through the
   * anonymous listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(). Without it, the lines below would fail with a
    // NullPointerException instead of this clearer error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cashAllNum = null;
    target.largess_Balance = null;
    target.accountLayoutCrashLargess = null;
    target.youhuijuan_all = null;
    target.chongzhi_Balance = null;
    target.ll_Youhuijuan = null;
    target.cash_Balance = null;
    target.cash_Tixian = null;
    target.cash_Tixianshenhe = null;
    target.cash_Dairuzhang = null;
    target.accountLayoutCrash_Dairuzhang = null;
    target.accountLayoutZhangdan = null;
    target.youhuijuan_normal = null;
    target.youhuijuan_emcee = null;
    target.layout_Youhuijian_Normal = null;
    target.layout_Youhuijian_Emcee = null;

    // Listeners are removed through this class's own view fields, because the target's matching
    // fields are already null at this point.
    accountLayoutCrashLargessView.setOnClickListener(null);
    accountLayoutCrashLargessView = null;
    youhuijuanAllView.setOnClickListener(null);
    youhuijuanAllView = null;
    llYouhuijuanView.setOnClickListener(null);
    llYouhuijuanView = null;
    accountLayoutCrashDairuzhangView.setOnClickListener(null);
    accountLayoutCrashDairuzhangView = null;
    accountLayoutZhangdanView.setOnClickListener(null);
    accountLayoutZhangdanView = null;
    layoutYouhuijianNormalView.setOnClickListener(null);
    layoutYouhuijianNormalView = null;
    layoutYouhuijianEmceeView.setOnClickListener(null);
    layoutYouhuijianEmceeView = null;

    this.target = null;
  }
}
