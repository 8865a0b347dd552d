/*
 * Connects HelpCateListActivity's refresh layout, title, list and empty view from a root view, and
 * wires the back view to onViewClicked. The one-argument constructor uses the window's decor view
 * as the root, and each lookup throws if its id is missing or the view has the wrong type. unbind
 * nulls these fields, removes the back listener held in view2131689684, and throws if it is called
 * a second time.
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

public class HelpCateListActivity_ViewBinding implements Unbinder {
  private HelpCateListActivity target;

  private View view2131689684;

  @UiThread
  public HelpCateListActivity_ViewBinding(HelpCateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpCateListActivity_ViewBinding(final HelpCateListActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.helpList = Utils.findRequiredViewAsType(source, R.id.help_cate_listview, "field 'helpList'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    // The debouncing listener lets one tap finish the screen only once, even when taps come in
    // quick succession.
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
    HelpCateListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.title = null;
    target.helpList = null;
    target.emptyView = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
