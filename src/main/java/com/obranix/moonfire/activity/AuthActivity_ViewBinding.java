/*
 * Puts AuthActivity's title and two input fields into its bound fields and sends clicks on back
 * and submit to the same onViewClicked, which switches on the view id. unbind nulls the fields,
 * detaches both listeners and throws if called a second time.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

/**
 * Binds AuthActivity's title and input fields; back and submit go to onViewClicked.
 */
public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  private View view2131689684;

  private View viewAuthSubmit;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    // Uses the window decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    // Reused for each clickable view; the two view fields keep each one so unbind can detach it.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.authName = Utils.findRequiredViewAsType(source, R.id.auth_name, "field 'authName'", EditText.class);
    target.authCard = Utils.findRequiredViewAsType(source, R.id.auth_card, "field 'authCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_submit, "method 'onViewClicked'");
    viewAuthSubmit = view;
    // Debouncing ignores a second tap on submit that arrives before the first tap is handled.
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
    AuthActivity target = this.target;
    // target serves as the bound flag, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.authName = null;
    target.authCard = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    viewAuthSubmit.setOnClickListener(null);
    viewAuthSubmit = null;
  }
}
