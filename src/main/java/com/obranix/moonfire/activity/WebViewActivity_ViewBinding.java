/*
 * Binds WebViewActivity's title, WebView, progress bar and content and error layouts into its
 * fields. The back view and the retry button both route to the one onViewClicked method, which
 * tells them apart by view id. unbind clears the fields and detaches both listeners, and it may
 * run only once.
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

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * The back view, kept so unbind can remove its listener.
   */
  private View view2131689684;

  /**
   * The retry button on the error panel, kept for the same reason.
   */
  private View view2131689752;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // The root is the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.act_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.showWebviewLayout = Utils.findRequiredViewAsType(source, R.id.show_webview_layout, "field 'showWebviewLayout'", LinearLayout.class);
    target.llControlError = Utils.findRequiredViewAsType(source, R.id.ll_control_error, "field 'llControlError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.online_error_btn_retry, "method 'onViewClicked'");
    view2131689752 = view;
    // Same handler as the back view; the id switch in onViewClicked chooses between finishing and
    // reloading.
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
    WebViewActivity target = this.target;
    // target is set to null first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.webview = null;
    target.mProgressBar = null;
    target.showWebviewLayout = null;
    target.llControlError = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689752.setOnClickListener(null);
    view2131689752 = null;
  }
}
