/*
 * Fills the five view fields of a BlueNearAdapter.ViewHolder from a row view, looking each up by
 * id. Each lookup throws if the view is missing or has the wrong type. unbind sets the fields back
 * to null.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class BlueNearAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlueNearAdapter.ViewHolder target;

  @UiThread
  public BlueNearAdapter$ViewHolder_ViewBinding(BlueNearAdapter.ViewHolder target, View source) {
    this.target = target;

    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.journey = Utils.findRequiredViewAsType(source, R.id.journey, "field 'journey'", TextView.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", TextView.class);
    target.use = Utils.findRequiredViewAsType(source, R.id.use, "field 'use'", TextView.class);
    // The field clickItemVehicle is bound to the LinearLayout with id look_me.
    target.clickItemVehicle = Utils.findRequiredViewAsType(source, R.id.look_me, "field 'clickItemVehicle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueNearAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.number = null;
    target.journey = null;
    target.battery = null;
    target.use = null;
    target.clickItemVehicle = null;
  }
}
