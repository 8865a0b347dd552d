/*
 * Connects CouponWebviewActicity's annotated fields to views in its layout and sends clicks on the
 * back view to onViewClicked through a debouncing listener. The back view is kept only so that
 * unbind can remove that listener. unbind sets the target's fields to null and may run only once.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class CouponWebviewActicity_ViewBinding implements Unbinder {
  private CouponWebviewActicity target;

  private View view1599;

  @UiThread
  public CouponWebviewActicity_ViewBinding(CouponWebviewActicity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponWebviewActicity_ViewBinding(final CouponWebviewActicity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.couponWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'couponWebview'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.act_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.showWebviewLayout = Utils.findRequiredViewAsType(source, R.id.show_webview_layout, "field 'showWebviewLayout'", LinearLayout.class);
    // Back is bound only to the method; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view1599 = view;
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
    CouponWebviewActicity target = this.target;
    // A second unbind fails fast instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    // After this the activity's couponWebview is null, which its onResume, onPause and onDestroy
    // check before use.
    target.couponWebview = null;
    target.mProgressBar = null;
    target.showWebviewLayout = null;

    view1599.setOnClickListener(null);
    view1599 = null;
  }
}
