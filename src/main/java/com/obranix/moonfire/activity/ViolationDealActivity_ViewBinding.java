/*
 * Binds ViolationDealActivity's views and clicks by resource id. The send view is stored in the
 * activity's send field and also given a DebouncingOnClickListener, while back only gets a
 * listener. Both listeners call onViewClicked, which tells them apart by view id. The one-argument
 * constructor searches from the activity window's decor view. unbind clears the four fields and
 * both listeners, and throws IllegalStateException if it is called again.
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
import com.obranix.moonfire.view.ninegride.NineView;

public class ViolationDealActivity_ViewBinding implements Unbinder {
  private ViolationDealActivity target;

  /**
   * view2131689748 holds the send view and view2131689684 holds the back view, so that unbind can
   * detach both click listeners.
   */
  private View view2131689748;

  private View view2131689684;

  @UiThread
  public ViolationDealActivity_ViewBinding(ViolationDealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationDealActivity_ViewBinding(final ViolationDealActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onViewClicked'");
    // castView checks that the found view is a TextView before it is stored in the send field.
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    view2131689748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", NineView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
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
    ViolationDealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind fail at the check above.
    this.target = null;

    target.title = null;
    target.input = null;
    target.send = null;
    target.nine = null;

    view2131689748.setOnClickListener(null);
    view2131689748 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
