/*
 * Binds LoadActivity's ad picture and skip label both as fields and as click targets, and each
 * forwards to onViewClicked(View), which picks the action by view id. unbind() clears the two
 * fields, detaches both listeners and throws if the bindings were already cleared.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class LoadActivity_ViewBinding implements Unbinder {
  private LoadActivity target;

  private View view2131689740;

  private View view2131689741;

  @UiThread
  public LoadActivity_ViewBinding(LoadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadActivity_ViewBinding(final LoadActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing load_img id fails
    // with a message that covers both uses.
    view = Utils.findRequiredView(source, R.id.load_img, "field 'loadImg' and method 'onViewClicked'");
    target.loadImg = Utils.castView(view, R.id.load_img, "field 'loadImg'", ImageView.class);
    view2131689740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.load_skip, "field 'loadSkip' and method 'onViewClicked'");
    target.loadSkip = Utils.castView(view, R.id.load_skip, "field 'loadSkip'", TextView.class);
    // The skip label's View is kept in view2131689741 so unbind() can remove its listener; without
    // that, the listener would keep the activity reachable.
    view2131689741 = view;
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
    LoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadImg = null;
    target.loadSkip = null;

    view2131689740.setOnClickListener(null);
    view2131689740 = null;
    view2131689741.setOnClickListener(null);
    view2131689741 = null;
  }
}
