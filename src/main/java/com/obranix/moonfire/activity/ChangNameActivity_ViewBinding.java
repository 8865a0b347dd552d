/*
 * Wires ChangNameActivity's title, save button and nickname EditText to their ids, and sends
 * clicks on top_right, back and name_update_img to the single onViewClicked method, which switches
 * on the view id. The one-argument constructor uses the decor view as the search root. unbind
 * nulls the three fields and detaches the three listeners, throwing if it runs twice.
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

public class ChangNameActivity_ViewBinding implements Unbinder {
  private ChangNameActivity target;

  /**
   * One field per clickable view so unbind can detach each listener; this one holds back.
   */
  private View view2131689684;

  /**
   * Holds top_right so its click listener can be removed in unbind.
   */
  private View view2131690084;

  /**
   * Holds name_update_img so its click listener can be removed in unbind.
   */
  private View view2131689683;

  @UiThread
  public ChangNameActivity_ViewBinding(ChangNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangNameActivity_ViewBinding(final ChangNameActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // top_right is both a field and a click target, so the view is found once and then cast.
    view = Utils.findRequiredView(source, R.id.top_right, "field 'topRight' and method 'onViewClicked'");
    // castView throws if the view under top_right is not a TextView, naming the field in the
    // message.
    target.topRight = Utils.castView(view, R.id.top_right, "field 'topRight'", TextView.class);
    view2131690084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editActivityChangeInfo = Utils.findRequiredViewAsType(source, R.id.edit_activity_change_info, "field 'editActivityChangeInfo'", EditText.class);
    // back and name_update_img have no field in the activity and are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_update_img, "method 'onViewClicked'");
    view2131689683 = view;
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
    ChangNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of repeating the cleanup.
    this.target = null;

    target.title = null;
    target.topRight = null;
    target.editActivityChangeInfo = null;

    view2131690084.setOnClickListener(null);
    view2131690084 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689683.setOnClickListener(null);
    view2131689683 = null;
  }
}
