/*
 * Fills a DespoitCouponAdapter.ViewHolder's four TextViews from one inflated row and clears them
 * again on unbind. Each lookup is required, so the row layout must hold all four ids as TextViews.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class DespoitCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DespoitCouponAdapter.ViewHolder target;

  @UiThread
  public DespoitCouponAdapter$ViewHolder_ViewBinding(DespoitCouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // source is the single row view passed to the holder, not a whole window.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
    target.sellPrice = Utils.findRequiredViewAsType(source, R.id.sell_price, "field 'sellPrice'", TextView.class);
    target.activity = Utils.findRequiredViewAsType(source, R.id.activity, "field 'activity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DespoitCouponAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.describe = null;
    target.sellPrice = null;
    target.activity = null;
  }
}
