/*
 * Wires WithDrawFailedSubmitActivity to its layout. It looks up the title, two warning texts and
 * two input fields by id and stores them in the activity's fields. It attaches debouncing click
 * listeners to the back and submit views, and both listeners call onViewClicked with the clicked
 * view. unbind reverses this so the views no longer hold the activity.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class WithDrawFailedSubmitActivity_ViewBinding implements Unbinder {
  private WithDrawFailedSubmitActivity target;

  private View view2131689684;

  private View view2131689829;

  @UiThread
  public WithDrawFailedSubmitActivity_ViewBinding(WithDrawFailedSubmitActivity target) {
    // Uses the window's decor view as the root, so each id is searched for across the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawFailedSubmitActivity_ViewBinding(final WithDrawFailedSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.warningTxt = Utils.findRequiredViewAsType(source, R.id.warning_txt, "field 'warningTxt'", TextView.class);
    target.warningTxt1 = Utils.findRequiredViewAsType(source, R.id.warning_txt1, "field 'warningTxt1'", TextView.class);
    target.zfbRealName = Utils.findRequiredViewAsType(source, R.id.zfb_real_name, "field 'zfbRealName'", EditText.class);
    target.zfbAccount = Utils.findRequiredViewAsType(source, R.id.zfb_account, "field 'zfbAccount'", EditText.class);
    // Both buttons share one handler, which switches on the view id. The views are kept so unbind
    // can remove their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_faild_btn, "method 'onViewClicked'");
    view2131689829 = view;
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
    WithDrawFailedSubmitActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.warningTxt = null;
    target.warningTxt1 = null;
    target.zfbRealName = null;
    target.zfbAccount = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689829.setOnClickListener(null);
    view2131689829 = null;
  }
}
