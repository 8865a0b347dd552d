/*
 * Attaches the views of a RidingPriceActivity layout to the activity's fields and sends clicks
 * from ten of those views to the activity's single onViewClicked handler. The two-argument
 * constructor does all the lookups in one pass over a source view. For the seven views that are
 * both a field and a click source, it finds the view once, casts it into the field and keeps it in
 * a local field here. unbind() reverses this: it empties the seventeen activity fields and
 * detaches every listener. It may be called only once per binding.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class RidingPriceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() sets it to null, and that null is what
   * marks the bindings as already cleared.
   */
  private RidingPriceActivity target;

  /**
   * These references exist only so unbind() can remove the listeners. back, feedback_prized and
   * pay have no field on the activity, so they are held here and nowhere else.
   */
  private View cbBalanceView;
  private View clickBalanceView;
  private View clickWxView;
  private View clickZfbView;
  private View cbWxView;
  private View cbZfbView;
  private View clickCouponView;
  private View backView;
  private View feedbackPrizedView;
  private View payView;

  @UiThread
  public RidingPriceActivity_ViewBinding(RidingPriceActivity target) {
    // Searches the window's decor view. The activity's content view must therefore already be set,
    // or every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RidingPriceActivity_ViewBinding(final RidingPriceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the source or the view has another
    // type. The quoted text only names the field in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.showMoney = Utils.findRequiredViewAsType(source, R.id.show_money, "field 'showMoney'", TextView.class);
    target.bikeCodes = Utils.findRequiredViewAsType(source, R.id.bike_codes, "field 'bikeCodes'", TextView.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.times, "field 'times'", TextView.class);
    target.couponNumber = Utils.findRequiredViewAsType(source, R.id.coupon_number, "field 'couponNumber'", TextView.class);
    View view;
    // Clickable fields are found first as a plain View and cast afterwards. The same object can
    // then be assigned to the activity field, stored for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.cb_balance, "field 'cbBalance' and method 'onViewClicked'");
    target.cbBalance = Utils.castView(view, R.id.cb_balance, "field 'cbBalance'", CheckBox.class);
    cbBalanceView = view;
    // Every listener forwards to the same onViewClicked, so the activity tells the sources apart
    // by view id. DebouncingOnClickListener drops further taps that arrive before the pending
    // click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_balance, "field 'clickBalance' and method 'onViewClicked'");
    target.clickBalance = Utils.castView(view, R.id.click_balance, "field 'clickBalance'", RelativeLayout.class);
    clickBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_wx, "field 'clickWX' and method 'onViewClicked'");
    target.clickWX = Utils.castView(view, R.id.click_wx, "field 'clickWX'", RelativeLayout.class);
    clickWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_zfb, "field 'clickZfb' and method 'onViewClicked'");
    target.clickZfb = Utils.castView(view, R.id.click_zfb, "field 'clickZfb'", RelativeLayout.class);
    clickZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yueTxt = Utils.findRequiredViewAsType(source, R.id.yue_txt, "field 'yueTxt'", TextView.class);
    target.zfbTxt = Utils.findRequiredViewAsType(source, R.id.zfb_txt, "field 'zfbTxt'", TextView.class);
    target.WxTxt = Utils.findRequiredViewAsType(source, R.id.wx_txt, "field 'WxTxt'", TextView.class);
    target.yueNum = Utils.findRequiredViewAsType(source, R.id.yue_num, "field 'yueNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    cbWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    cbZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_coupon, "field 'clickCoupon' and method 'onViewClicked'");
    target.clickCoupon = Utils.castView(view, R.id.click_coupon, "field 'clickCoupon'", RelativeLayout.class);
    clickCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.couponDiscount = Utils.findRequiredViewAsType(source, R.id.coupon_discount, "field 'couponDiscount'", TextView.class);
    // The last three views are click targets only; the activity keeps no reference to them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_prized, "method 'onViewClicked'");
    feedbackPrizedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay, "method 'onViewClicked'");
    payView = view;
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
    // The field is copied to a local before being cleared, so the activity fields can still be
    // reached through the local below.
    RidingPriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other work makes a second unbind() call fail at the check
    // above instead of touching the activity again.
    this.target = null;

    target.title = null;
    target.showMoney = null;
    target.bikeCodes = null;
    target.times = null;
    target.couponNumber = null;
    target.cbBalance = null;
    target.clickBalance = null;
    target.clickWX = null;
    target.clickZfb = null;
    target.yueTxt = null;
    target.zfbTxt = null;
    target.WxTxt = null;
    target.yueNum = null;
    target.cbWx = null;
    target.cbZfb = null;
    target.clickCoupon = null;
    target.couponDiscount = null;

    // Each anonymous listener holds the activity passed to the constructor. Removing the
    // listeners, and not only the fields, releases that reference from the views.
    cbBalanceView.setOnClickListener(null);
    cbBalanceView = null;
    clickBalanceView.setOnClickListener(null);
    clickBalanceView = null;
    clickWxView.setOnClickListener(null);
    clickWxView = null;
    clickZfbView.setOnClickListener(null);
    clickZfbView = null;
    cbWxView.setOnClickListener(null);
    cbWxView = null;
    cbZfbView.setOnClickListener(null);
    cbZfbView = null;
    clickCouponView.setOnClickListener(null);
    clickCouponView = null;
    backView.setOnClickListener(null);
    backView = null;
    feedbackPrizedView.setOnClickListener(null);
    feedbackPrizedView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
