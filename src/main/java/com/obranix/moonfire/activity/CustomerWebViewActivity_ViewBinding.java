/*
 * Connects CustomerWebViewActivity to its layout: the constructor finds the title, webview and
 * show_webview_layout views under a root view, stores them in the activity's fields, and routes
 * clicks on the back view to both onViewClicked methods. unbind reverses this and may run only
 * once.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class CustomerWebViewActivity_ViewBinding implements Unbinder {
  private CustomerWebViewActivity target;

  private View view2131689684;

  @UiThread
  public CustomerWebViewActivity_ViewBinding(CustomerWebViewActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerWebViewActivity_ViewBinding(final CustomerWebViewActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes these lookups throw, with the quoted
    // description in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.showWebviewLayout = Utils.findRequiredViewAsType(source, R.id.show_webview_layout, "field 'showWebviewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked' and method 'onViewClicked'");
    view2131689684 = view;
    // The debouncing listener filters rapid repeat clicks; each accepted click calls the
    // no-argument onViewClicked first, then the View one.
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
    CustomerWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.webview = null;
    target.showWebviewLayout = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
