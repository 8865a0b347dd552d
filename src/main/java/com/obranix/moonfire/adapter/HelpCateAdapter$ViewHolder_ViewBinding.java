/*
 * Fills a HelpCateAdapter.ViewHolder's layout, logo and name from one inflated item_help_cate
 * cell, and clears them on unbind. All three ids must exist with the matching view types.
 */
package com.obranix.moonfire.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class HelpCateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HelpCateAdapter.ViewHolder target;

  @UiThread
  public HelpCateAdapter$ViewHolder_ViewBinding(HelpCateAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cateLayout = Utils.findRequiredViewAsType(source, R.id.cate_layout, "field 'cateLayout'", LinearLayout.class);
    target.cateLogo = Utils.findRequiredViewAsType(source, R.id.cate_logo, "field 'cateLogo'", ImageView.class);
    target.cateName = Utils.findRequiredViewAsType(source, R.id.cate_name, "field 'cateName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpCateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.cateLayout = null;
    target.cateLogo = null;
    target.cateName = null;
  }
}
