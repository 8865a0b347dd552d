/*
 * Binds a RegularAdapter.ViewHolder to its row: the constructor finds title as a TextView,
 * cb_month as a CheckBox and regular_layout as a LinearLayout in the source view, and unbind
 * clears the three fields and the kept target.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class RegularAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RegularAdapter.ViewHolder target;

  @UiThread
  public RegularAdapter$ViewHolder_ViewBinding(RegularAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_month, "field 'checkBox'", CheckBox.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.regular_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegularAdapter.ViewHolder target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.checkBox = null;
    target.mainLayout = null;
  }
}
