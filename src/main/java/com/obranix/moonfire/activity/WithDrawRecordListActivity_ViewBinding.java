/*
 * Connects WithDrawRecordListActivity's title, listview and emptyView fields to views found by id,
 * and routes clicks on the back view to onViewClicked. unbind undoes both. findRequiredViewAsType
 * throws if an id is missing from the layout or its view has the wrong type.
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

public class WithDrawRecordListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as cleared.
   */
  private WithDrawRecordListActivity target;

  /**
   * Holds the back view so unbind can remove its click listener.
   */
  private View view7f0f00d4;

  @UiThread
  public WithDrawRecordListActivity_ViewBinding(WithDrawRecordListActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawRecordListActivity_ViewBinding(final WithDrawRecordListActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f0f00d4 = view;
    // DebouncingOnClickListener ignores further clicks that arrive close after one it has just
    // handled.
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
    WithDrawRecordListActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;
    target.emptyView = null;

    // Removing the listener drops the anonymous class that holds the activity, so the back view no
    // longer references it.
    view7f0f00d4.setOnClickListener(null);
    view7f0f00d4 = null;
  }
}
