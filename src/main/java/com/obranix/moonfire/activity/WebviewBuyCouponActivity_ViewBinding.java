/*
 * Wires the views of WebviewBuyCouponActivity's layout to its fields and routes clicks on the buy
 * button and the back icon to onViewClicked, then undoes that in unbind. The constructor looks
 * each view up under the given root, with ButterKnife's Utils failing when a required id is
 * missing or of the wrong type. It keeps the two clickable views so unbind can detach their
 * listeners, and unbind may run once only.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class WebviewBuyCouponActivity_ViewBinding implements Unbinder {
  private WebviewBuyCouponActivity target;

  /**
   * Holds the buy button only so unbind can remove its click listener.
   */
  private View view2131689844;

  /**
   * Holds the back icon for the same reason; the activity has no field for it.
   */
  private View view2131689684;

  @UiThread
  public WebviewBuyCouponActivity_ViewBinding(WebviewBuyCouponActivity target) {
    // Uses the window's decor view as the root that every id is searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewBuyCouponActivity_ViewBinding(final WebviewBuyCouponActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.couponWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'couponWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.buy_coupon_btn, "field 'buyCouponBtn' and method 'onViewClicked'");
    target.buyCouponBtn = Utils.castView(view, R.id.buy_coupon_btn, "field 'buyCouponBtn'", Button.class);
    view2131689844 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before onViewClicked sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.act_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.showWebviewLayout = Utils.findRequiredViewAsType(source, R.id.show_webview_layout, "field 'showWebviewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewBuyCouponActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.couponWebview = null;
    target.buyCouponBtn = null;
    target.mProgressBar = null;
    target.showWebviewLayout = null;

    // Detaching the listeners drops their references to the activity.
    view2131689844.setOnClickListener(null);
    view2131689844 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
