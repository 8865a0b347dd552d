/*
 * Binds an IncomeListDetailsAdapter.ViewHolder to its row: the constructor finds order_code,
 * money, number and create_time as TextViews in the source view and fills the holder's four
 * fields, and unbind clears them and the kept target.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class IncomeListDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IncomeListDetailsAdapter.ViewHolder target;

  @UiThread
  public IncomeListDetailsAdapter$ViewHolder_ViewBinding(IncomeListDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeListDetailsAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCode = null;
    target.money = null;
    target.number = null;
    target.createTime = null;
  }
}
