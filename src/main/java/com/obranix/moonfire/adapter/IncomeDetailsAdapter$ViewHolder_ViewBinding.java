/*
 * Binds an IncomeDetailsAdapter.ViewHolder to its row: the constructor finds create_times and
 * total as TextViews and income_list as a ListView in the source view and fills the holder, and
 * unbind clears the three fields and the kept target.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class IncomeDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IncomeDetailsAdapter.ViewHolder target;

  @UiThread
  public IncomeDetailsAdapter$ViewHolder_ViewBinding(IncomeDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the row layout or if its view is of another
    // type.
    target.createTimes = Utils.findRequiredViewAsType(source, R.id.create_times, "field 'createTimes'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.incomeListview = Utils.findRequiredViewAsType(source, R.id.income_list, "field 'incomeListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createTimes = null;
    target.total = null;
    target.incomeListview = null;
  }
}
