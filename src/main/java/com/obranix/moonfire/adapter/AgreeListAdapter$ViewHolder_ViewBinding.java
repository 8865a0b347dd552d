/*
 * Fills the six view fields of an AgreeListAdapter.ViewHolder from a row view, looking each up by
 * id. Each lookup throws if the view is missing or has the wrong type. No click listeners are set
 * here, so unbind only sets the fields back to null.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class AgreeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AgreeListAdapter.ViewHolder target;

  @UiThread
  public AgreeListAdapter$ViewHolder_ViewBinding(AgreeListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    // The field showContracts is bound to the view with id show_contract, which is a Button.
    target.showContracts = Utils.findRequiredViewAsType(source, R.id.show_contract, "field 'showContracts'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreeListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCode = null;
    target.status = null;
    target.money = null;
    target.createTime = null;
    target.number = null;
    target.showContracts = null;
  }
}
