/*
 * Connects a MyWalletActivity to its layout. The constructor stores the wallet's title, list,
 * refresh layout, balance and deposit texts, and the refund-failed layout in the activity's
 * fields. It then binds eight clickable views. Three of them are also stored as Button fields; the
 * other five only forward clicks. Every click goes to the activity's onViewClicked with the tapped
 * view, so the activity tells them apart by id. unbind nulls all nine fields and then removes the
 * eight listeners, and a second call throws.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * This field and the seven below each keep one clickable view so that unbind can remove its
   * listener. They are declared in the same order as the constructor binds them.
   */
  private View view2131689801;

  private View view2131689802;

  private View view2131689803;

  private View view2131689684;

  private View view2131689795;

  private View view2131689796;

  private View view2131689798;

  private View view2131689799;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // The decor view is the search root, so the wallet layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The layout id recyclerview is stored in the field recyclerView; the two names differ only in
    // letter case.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.balances = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balances'", TextView.class);
    target.deposit = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'deposit'", TextView.class);
    target.refundFailedLayout = Utils.findRequiredViewAsType(source, R.id.refund_failed_layout, "field 'refundFailedLayout'", LinearLayout.class);
    // The description names both the field and the click method. If the id is missing, the
    // exception message says which binding failed.
    view = Utils.findRequiredView(source, R.id.btn_consume_click, "field 'btnConsume' and method 'onViewClicked'");
    // castView throws when the found view is not a Button, so the layout must declare these three
    // ids as buttons.
    target.btnConsume = Utils.castView(view, R.id.btn_consume_click, "field 'btnConsume'", Button.class);
    view2131689801 = view;
    // Debouncing ignores a second tap before the first is handled, so one tap on consume, recharge
    // or withdraw triggers its action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge_click, "field 'btnRecharge' and method 'onViewClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge_click, "field 'btnRecharge'", Button.class);
    view2131689802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraws_click, "field 'btnWithDraws' and method 'onViewClicked'");
    target.btnWithDraws = Utils.castView(view, R.id.btn_withdraws_click, "field 'btnWithDraws'", Button.class);
    view2131689803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five views from back onward have no activity field; the binding keeps them only so their
    // listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_btn, "method 'onViewClicked'");
    view2131689795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraws, "method 'onViewClicked'");
    view2131689796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the other listeners, the withdraw-failed and renting views pass the tapped view, and
    // the activity's switch decides what happens.
    view = Utils.findRequiredView(source, R.id.withdraw_failed_btn, "method 'onViewClicked'");
    view2131689798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renting, "method 'onViewClicked'");
    view2131689799 = view;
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
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a repeated unbind throws at the check above, not
    // partway through.
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.balances = null;
    target.deposit = null;
    target.refundFailedLayout = null;
    // The three buttons are cleared through their activity fields here. Their listeners are
    // removed below through the binding's own view fields.
    target.btnConsume = null;
    target.btnRecharge = null;
    target.btnWithDraws = null;

    view2131689801.setOnClickListener(null);
    view2131689801 = null;
    view2131689802.setOnClickListener(null);
    view2131689802 = null;
    view2131689803.setOnClickListener(null);
    view2131689803 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689795.setOnClickListener(null);
    view2131689795 = null;
    view2131689796.setOnClickListener(null);
    view2131689796 = null;
    view2131689798.setOnClickListener(null);
    view2131689798 = null;
    view2131689799.setOnClickListener(null);
    view2131689799 = null;
  }
}
