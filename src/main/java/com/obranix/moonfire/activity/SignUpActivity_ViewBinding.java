/*
 * Connects SignUpActivity's annotated fields and click handler to views under a root view, and
 * undoes that in unbind. The two-argument constructor finds each view by id, casts it to the
 * field's type and assigns it. The contract link, back and submit views get
 * DebouncingOnClickListener wrappers that forward to onViewClicked, and those three views are kept
 * in fields so unbind can remove their listeners.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View view2131689684;

  private View view2131689699;

  private View view2131689698;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or wrong type fails here rather than leaving the field null.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.vehicleCount = Utils.findRequiredViewAsType(source, R.id.vehicle_count, "field 'vehicleCount'", TextView.class);
    target.profit = Utils.findRequiredViewAsType(source, R.id.profit, "field 'profit'", TextView.class);
    // This view is both a field and a click source, so it is found once, then cast and also given
    // a listener.
    view = Utils.findRequiredView(source, R.id.franchise_contract_txt, "field 'franchiseContractTxt' and method 'onViewClicked'");
    target.franchiseContractTxt = Utils.castView(view, R.id.franchise_contract_txt, "field 'franchiseContractTxt'", TextView.class);
    view2131689698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signupClauseChoose = Utils.findRequiredViewAsType(source, R.id.signup_clause_choose, "field 'signupClauseChoose'", CheckBox.class);
    target.moneyResult = Utils.findRequiredViewAsType(source, R.id.money_result, "field 'moneyResult'", TextView.class);
    target.carNumbers = Utils.findRequiredViewAsType(source, R.id.car_numbers, "field 'carNumbers'", EditText.class);
    target.carPrice = Utils.findRequiredViewAsType(source, R.id.car_price, "field 'carPrice'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_payment, "method 'onViewClicked'");
    view2131689699 = view;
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
    SignUpActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.vehicleCount = null;
    target.profit = null;
    target.franchiseContractTxt = null;
    target.signupClauseChoose = null;
    target.moneyResult = null;
    target.carNumbers = null;
    target.carPrice = null;
    target.listView = null;

    // Removing the listeners drops the wrappers, and with them their reference to target.
    view2131689698.setOnClickListener(null);
    view2131689698 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689699.setOnClickListener(null);
    view2131689699 = null;
  }
}
