/*
 * Binds AuthInfoActivity's title and its name and card text views from the layout, and calls
 * onViewClicked on a debounced back-button click. unbind nulls those three fields, detaches the
 * listener and throws on a second call.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

/**
 * Binds AuthInfoActivity's title and the two info fields; back goes to onViewClicked.
 */
public class AuthInfoActivity_ViewBinding implements Unbinder {
  private AuthInfoActivity target;

  private View view2131689684;

  @UiThread
  public AuthInfoActivity_ViewBinding(AuthInfoActivity target) {
    // Lookups start at the window decor view, so the layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthInfoActivity_ViewBinding(final AuthInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or has another type; the quoted text
    // names the field in that message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.authInfoName = Utils.findRequiredViewAsType(source, R.id.auth_info_name, "field 'authInfoName'", TextView.class);
    target.authInfoCard = Utils.findRequiredViewAsType(source, R.id.auth_info_card, "field 'authInfoCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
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
    // target doubles as the bound flag: it is nulled here, so a repeated unbind throws.
    AuthInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.authInfoName = null;
    target.authInfoCard = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
