/*
 * Binds ShowMobileActivity's title and mobile text views into its fields. It attaches debounced
 * listeners to back and change_mobile that pass the clicked view to onViewClicked, where the
 * view's id decides between finish and the change screen. unbind clears both fields and both
 * listeners, once.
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
 * Binds ShowMobileActivity's title and number; back and the change button go to onViewClicked.
 */
public class ShowMobileActivity_ViewBinding implements Unbinder {
  private ShowMobileActivity target;

  /**
   * Both click views are stored only for unbind; neither one is an activity field.
   */
  private View view2131689684;

  private View viewChangeMobile;

  @UiThread
  public ShowMobileActivity_ViewBinding(ShowMobileActivity target) {
    // The decor view is searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowMobileActivity_ViewBinding(final ShowMobileActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.showMobileNumber = Utils.findRequiredViewAsType(source, R.id.show_mobile_number, "field 'showMobileNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // change_mobile must exist in the layout; a missing id fails the binding rather than leaving
    // the button without a handler.
    view = Utils.findRequiredView(source, R.id.change_mobile, "method 'onViewClicked'");
    viewChangeMobile = view;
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
    ShowMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a second unbind throws at the check above.
    this.target = null;

    target.title = null;
    target.showMobileNumber = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    viewChangeMobile.setOnClickListener(null);
    viewChangeMobile = null;
  }
}
