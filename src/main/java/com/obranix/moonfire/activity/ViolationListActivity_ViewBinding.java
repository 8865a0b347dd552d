/*
 * Binds ViolationListActivity's views: the constructor finds each required view under a root view
 * and writes it into the activity's fields, and unbind reverses this. The one-argument form uses
 * the window's decor view as root, so it only works once the content view is set.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds ViolationListActivity's title, list, empty view and refresh layout; back goes to
 * onViewClicked.
 */
public class ViolationListActivity_ViewBinding implements Unbinder {
  private ViolationListActivity target;

  /**
   * Holds the back view so unbind can detach its listener.
   */
  private View view2131689684;

  @UiThread
  public ViolationListActivity_ViewBinding(ViolationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationListActivity_ViewBinding(final ViolationListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.violationListView = Utils.findRequiredViewAsType(source, R.id.violation_listview, "field 'violationListView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has been
    // handled, so a quick double tap closes the screen once.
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
    ViolationListActivity target = this.target;
    // target is set to null first, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.violationListView = null;
    target.emptyView = null;
    target.refreshLayout = null;

    // Removing the listener drops the closure's hold on the activity.
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
