/*
 * Fills a FeedBackAdapter.ViewHolder's choose layout and name text from one inflated
 * item_feed_back cell, and clears both on unbind. Both ids are required in the cell layout.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class FeedBackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackAdapter.ViewHolder target;

  @UiThread
  public FeedBackAdapter$ViewHolder_ViewBinding(FeedBackAdapter.ViewHolder target, View source) {
    this.target = target;

    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", LinearLayout.class);
    target.feedName = Utils.findRequiredViewAsType(source, R.id.feed_name, "field 'feedName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, another unbind throws.
    this.target = null;

    target.chooseLayout = null;
    target.feedName = null;
  }
}
