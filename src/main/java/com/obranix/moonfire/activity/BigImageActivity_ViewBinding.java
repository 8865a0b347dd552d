/*
 * Binds BigImageActivity's counter TextView and ViewPager to their layout ids and routes clicks on
 * act_big_image_balck to target.click(). The one-argument constructor searches the window's decor
 * view, and unbind reverses the binding, throwing if it is called a second time.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class BigImageActivity_ViewBinding implements Unbinder {
  private BigImageActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View view2131689645;

  @UiThread
  public BigImageActivity_ViewBinding(BigImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigImageActivity_ViewBinding(final BigImageActivity target, View source) {
    this.target = target;

    View view;
    target.tvAdtitle = Utils.findRequiredViewAsType(source, R.id.act_big_image_tv_adtitle, "field 'tvAdtitle'", TextView.class);
    target.vpIcons = Utils.findRequiredViewAsType(source, R.id.act_big_image_vp_icons, "field 'vpIcons'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.act_big_image_balck, "method 'click'");
    view2131689645 = view;
    // DebouncingOnClickListener collapses near-simultaneous taps into a single call to
    // target.click().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImageActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdtitle = null;
    target.vpIcons = null;

    view2131689645.setOnClickListener(null);
    view2131689645 = null;
  }
}
