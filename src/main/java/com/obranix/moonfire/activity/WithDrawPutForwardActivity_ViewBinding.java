/*
 * Connects the activity's view fields and click handler to its layout. The constructor finds each
 * required view in source, casts it into the matching field of target, and gives each of eight
 * clickable views a DebouncingOnClickListener that forwards to target.onViewClicked. Clickable
 * views are also kept in fields so unbind can detach their listeners, then null every reference.
 * unbind may run once.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class WithDrawPutForwardActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  private WithDrawPutForwardActivity target;

  private View view2131689648;

  private View view2131689650;

  private View view2131689654;

  private View view2131690083;

  private View view2131689684;

  private View view2131689647;

  private View view2131689649;

  private View view2131689653;

  @UiThread
  public WithDrawPutForwardActivity_ViewBinding(WithDrawPutForwardActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawPutForwardActivity_ViewBinding(final WithDrawPutForwardActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view or wrong type raises an exception that names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    view2131689648 = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    view2131689650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topRight = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'topRight'", TextView.class);
    target.withMoneys = Utils.findRequiredViewAsType(source, R.id.with_moneys, "field 'withMoneys'", EditText.class);
    target.showBalance = Utils.findRequiredViewAsType(source, R.id.show_balance, "field 'showBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onViewClicked'");
    target.withdraw = Utils.castView(view, R.id.withdraw, "field 'withdraw'", Button.class);
    view2131689654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onViewClicked'");
    target.rightImg = Utils.castView(view, R.id.right_img, "field 'rightImg'", ImageView.class);
    view2131690083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back, click_zfb, click_wx and all_withdraw have no field in the activity. They are bound
    // only for clicks and kept here just so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_zfb, "method 'onViewClicked'");
    view2131689647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_wx, "method 'onViewClicked'");
    view2131689649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_withdraw, "method 'onViewClicked'");
    view2131689653 = view;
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
    WithDrawPutForwardActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.cbZfb = null;
    target.cbWx = null;
    target.topRight = null;
    target.withMoneys = null;
    target.showBalance = null;
    target.withdraw = null;
    target.rightImg = null;

    // Removing the listeners drops the views' references to the activity through the click
    // lambdas.
    view2131689648.setOnClickListener(null);
    view2131689648 = null;
    view2131689650.setOnClickListener(null);
    view2131689650 = null;
    view2131689654.setOnClickListener(null);
    view2131689654 = null;
    view2131690083.setOnClickListener(null);
    view2131690083 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689647.setOnClickListener(null);
    view2131689647 = null;
    view2131689649.setOnClickListener(null);
    view2131689649 = null;
    view2131689653.setOnClickListener(null);
    view2131689653 = null;
  }
}
