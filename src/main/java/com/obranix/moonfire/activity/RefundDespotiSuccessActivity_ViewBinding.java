/*
 * Binds five views into RefundDespotiSuccessActivity's fields: the title, the amount text, the
 * success text, the countdown container and the SecondDownTimerViewWithDay. Clicks on back and
 * refund_btn go through debounced listeners to onViewClicked. Neither click view is an activity
 * field, so the activity must tell them apart by the view passed in. unbind clears the five fields
 * and both listeners and may run once.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;
import com.obranix.moonfire.view.jwcounttime.SecondDownTimerViewWithDay;

public class RefundDespotiSuccessActivity_ViewBinding implements Unbinder {
  private RefundDespotiSuccessActivity target;

  /**
   * Kept for unbind only; view2131689778 likewise holds refund_btn.
   */
  private View view2131689684;

  private View view2131689778;

  @UiThread
  public RefundDespotiSuccessActivity_ViewBinding(RefundDespotiSuccessActivity target) {
    // The decor view is searched, so this must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundDespotiSuccessActivity_ViewBinding(final RefundDespotiSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.showMoneys = Utils.findRequiredViewAsType(source, R.id.show_moneys, "field 'showMoneys'", TextView.class);
    // count_time_layout must be a LinearLayout and count_time a SecondDownTimerViewWithDay,
    // otherwise the typed lookup fails while binding.
    target.countTimeLayout = Utils.findRequiredViewAsType(source, R.id.count_time_layout, "field 'countTimeLayout'", LinearLayout.class);
    target.txtSuccess = Utils.findRequiredViewAsType(source, R.id.txt_success, "field 'txtSuccess'", TextView.class);
    target.countTime = Utils.findRequiredViewAsType(source, R.id.count_time, "field 'countTime'", SecondDownTimerViewWithDay.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_btn, "method 'onViewClicked'");
    view2131689778 = view;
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
    RefundDespotiSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind hits the check above and throws.
    this.target = null;

    target.title = null;
    target.showMoneys = null;
    target.countTimeLayout = null;
    target.txtSuccess = null;
    target.countTime = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous click handlers.
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689778.setOnClickListener(null);
    view2131689778 = null;
  }
}
