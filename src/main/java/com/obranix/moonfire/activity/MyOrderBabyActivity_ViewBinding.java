/*
 * Assigns MyOrderBabyActivity's title, recyclerview and refreshLayout fields from views found
 * under a root view, and sends back-view clicks to onViewClicked. unbind clears those fields and
 * the listener.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyOrderBabyActivity_ViewBinding implements Unbinder {
  private MyOrderBabyActivity target;

  /**
   * Kept only so that unbind can detach the back view's click listener.
   */
  private View view2131689684;

  @UiThread
  public MyOrderBabyActivity_ViewBinding(MyOrderBabyActivity target) {
    // Searches from the window's decor view, so the content view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderBabyActivity_ViewBinding(final MyOrderBabyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is missing from the layout or the view has
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    // Clicks arriving in quick succession are dropped by DebouncingOnClickListener before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderBabyActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerview = null;
    target.refreshLayout = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
