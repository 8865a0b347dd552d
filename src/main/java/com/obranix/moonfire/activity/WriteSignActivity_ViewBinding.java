/*
 * Connects WriteSignActivity's title and linepathview fields to views by id. Clicks on back,
 * reset_path and save_path all go to the one onViewClicked(View) method, which the activity
 * switches on by view id. unbind clears the fields and removes all three listeners; calling it a
 * second time throws.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;
import com.obranix.moonfire.view.LinePathView;

public class WriteSignActivity_ViewBinding implements Unbinder {
  private WriteSignActivity target;

  /**
   * This field and the next two hold the three clickable views, so unbind can remove their
   * listeners.
   */
  private View view7f0f00d4;

  private View view7f0f0167;

  private View view7f0f0168;

  @UiThread
  public WriteSignActivity_ViewBinding(WriteSignActivity target) {
    // Uses the decor view as the search root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteSignActivity_ViewBinding(final WriteSignActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.linepathview = Utils.findRequiredViewAsType(source, R.id.linepathview, "field 'linepathview'", LinePathView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view7f0f00d4 = view;
    // Each listener passes the clicked view on, so the shared handler can tell the three buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_path, "method 'onViewClicked'");
    view7f0f0167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_path, "method 'onViewClicked'");
    view7f0f0168 = view;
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
    WriteSignActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.linepathview = null;

    // Removes each listener, which drops the anonymous classes holding the activity.
    view7f0f00d4.setOnClickListener(null);
    view7f0f00d4 = null;
    view7f0f0167.setOnClickListener(null);
    view7f0f0167 = null;
    view7f0f0168.setOnClickListener(null);
    view7f0f0168 = null;
  }
}
