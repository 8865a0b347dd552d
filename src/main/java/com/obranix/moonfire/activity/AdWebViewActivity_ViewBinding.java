/*
 * Connects AdWebViewActivity's title, web view and progress bar fields to views in its layout. It
 * also wires the back button so each tap calls the activity's no-argument onViewClicked and then
 * onViewClicked with the tapped view. unbind reverses all of this and may run only once.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

/**
 * Binds fields and the back-button click for AdWebViewActivity.
 */
public class AdWebViewActivity_ViewBinding implements Unbinder {
  private AdWebViewActivity target;

  private View view2131689684;

  @UiThread
  public AdWebViewActivity_ViewBinding(AdWebViewActivity target) {
    // With no source given, views are looked up from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdWebViewActivity_ViewBinding(final AdWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.act_progressbar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked' and method 'onViewClicked'");
    view2131689684 = view;
    // The debouncing listener drops rapid repeat taps, so one press runs both handlers once, in
    // the order written.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdWebViewActivity target = this.target;
    // target doubles as the bound flag: it is nulled next, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.webview = null;
    target.mProgressBar = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
