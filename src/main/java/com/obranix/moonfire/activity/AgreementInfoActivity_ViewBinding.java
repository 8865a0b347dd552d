/*
 * Fills AgreementInfoActivity's text fields, contract web view and cancel button from the layout.
 * Clicks on the cancel and back buttons are routed to the activity's onViewClicked, which tells
 * them apart by view id. The two clicked views are kept so unbind can detach their listeners.
 * unbind also nulls every bound field and throws if it runs a second time.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

/**
 * Binds the contract fields and document view; back and cancel route to onViewClicked.
 */
public class AgreementInfoActivity_ViewBinding implements Unbinder {
  private AgreementInfoActivity target;

  /**
   * The cancel button view, kept only so unbind can clear its listener.
   */
  private View view2131361969;

  /**
   * The back button view, kept for the same reason.
   */
  private View view2131689684;

  @UiThread
  public AgreementInfoActivity_ViewBinding(AgreementInfoActivity target) {
    // Lookups start at the window decor view, so the layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementInfoActivity_ViewBinding(final AgreementInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.contractWebview = Utils.findRequiredViewAsType(source, R.id.contract_webview, "field 'contractWebview'", WebView.class);
    // The cancel view is looked up once and used twice: it is cast to Button for the
    // cancelContract field and given the click listener. castView throws if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.cancel_contract, "field 'cancelContract' and method 'onViewClicked'");
    target.cancelContract = Utils.castView(view, R.id.cancel_contract, "field 'cancelContract'", Button.class);
    view2131361969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the same handler as for cancel; the view passed in carries the back id, which
        // selects the finish branch.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementInfoActivity target = this.target;
    // A second unbind finds target already null and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.orderCode = null;
    target.status = null;
    target.createTime = null;
    target.number = null;
    target.money = null;
    target.contractWebview = null;
    target.cancelContract = null;

    view2131361969.setOnClickListener(null);
    view2131361969 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
