/*
 * Looks up the cooperation screen's views by id and stores thirteen of them in the activity's
 * fields. Clicks on the contract text, back and payment views all go to the one
 * onViewClicked(View) method, which has to tell them apart by view id. The view fields in this
 * class keep those three clickable views so unbind() can detach their listeners. unbind() clears
 * the activity's fields first and must run only once.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;
import com.obranix.moonfire.view.CountDownButton;

public class CooperationActivity_ViewBinding implements Unbinder {
  private CooperationActivity target;

  private View view2131689698;

  private View view2131689684;

  private View view2131689699;

  @UiThread
  public CooperationActivity_ViewBinding(CooperationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CooperationActivity_ViewBinding(final CooperationActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // franchise_contract_txt is both a field and a click target: findRequiredView fetches it once,
    // castView checks that it is a TextView, and the same View is kept for unbind().
    view = Utils.findRequiredView(source, R.id.franchise_contract_txt, "field 'franchiseContractTxt' and method 'onViewClicked'");
    target.franchiseContractTxt = Utils.castView(view, R.id.franchise_contract_txt, "field 'franchiseContractTxt'", TextView.class);
    view2131689698 = view;
    // The listener uses the final constructor parameter target, not this.target, so it keeps
    // forwarding clicks until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signupClauseChoose = Utils.findRequiredViewAsType(source, R.id.signup_clause_choose, "field 'signupClauseChoose'", CheckBox.class);
    target.showName = Utils.findRequiredViewAsType(source, R.id.show_name, "field 'showName'", EditText.class);
    target.showAuthCode = Utils.findRequiredViewAsType(source, R.id.show_auth_code, "field 'showAuthCode'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.showCode = Utils.findRequiredViewAsType(source, R.id.show_code, "field 'showCode'", EditText.class);
    // countdown is the app's own CountDownButton, so the layout must use that class at this id or
    // the type check fails.
    target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdown'", CountDownButton.class);
    target.carPriceEd = Utils.findRequiredViewAsType(source, R.id.car_price_ed, "field 'carPriceEd'", EditText.class);
    target.carNumbers = Utils.findRequiredViewAsType(source, R.id.car_numbers, "field 'carNumbers'", EditText.class);
    target.moneyResult = Utils.findRequiredViewAsType(source, R.id.money_result, "field 'moneyResult'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.regulars = Utils.findRequiredViewAsType(source, R.id.regular, "field 'regulars'", LinearLayout.class);
    // Reuses the local view variable; the previous view was already saved in view2131689698, which
    // is why each save comes right after its lookup.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // signup_payment has no activity field, only a listener; its View is kept in view2131689699
    // solely so unbind() can detach it.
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
    CooperationActivity target = this.target;
    // this.target is set to null before any clearing, so a second unbind() call finds null and
    // throws instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.franchiseContractTxt = null;
    target.signupClauseChoose = null;
    target.showName = null;
    target.showAuthCode = null;
    target.mobile = null;
    target.showCode = null;
    target.countdown = null;
    target.carPriceEd = null;
    target.carNumbers = null;
    target.moneyResult = null;
    target.listView = null;
    target.regulars = null;

    // Removing the listeners matters because each anonymous listener holds the activity; left in
    // place, they would keep it reachable from the views.
    view2131689698.setOnClickListener(null);
    view2131689698 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689699.setOnClickListener(null);
    view2131689699 = null;
  }
}
