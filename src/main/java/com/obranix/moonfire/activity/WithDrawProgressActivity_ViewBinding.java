/*
 * Looks up the title view and the back view for WithDrawProgressActivity. It attaches a debouncing
 * click listener to back that calls the activity's no-argument onViewClicked.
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

public class WithDrawProgressActivity_ViewBinding implements Unbinder {
  private WithDrawProgressActivity target;

  private View view2131689684;

  @UiThread
  public WithDrawProgressActivity_ViewBinding(WithDrawProgressActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawProgressActivity_ViewBinding(final WithDrawProgressActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawProgressActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call. After that, the back
    // view's listener is removed so it no longer references the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
