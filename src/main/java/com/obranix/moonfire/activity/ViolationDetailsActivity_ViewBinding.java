/*
 * Binds ViolationDetailsActivity's layout into sixteen activity fields. These are a ViewPager;
 * text views for the mission number, address, remarks, type, amount, order details, explanation
 * and reply; two layouts with their divider lines; and two clickable action texts. Five views
 * receive debounced click listeners: four pass the clicked view to onViewClicked(View), and
 * close_progress calls the no-argument onViewClicked(). unbind clears the sixteen fields and the
 * five listeners and can run only once per binding.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

/**
 * Binds ViolationDetailsActivity's views; the arrows and the two action buttons go to
 * onViewClicked(View), close_progress to onViewClicked(). The original R.id values of the click
 * views are not known, so their fields are named after the ids instead of the numbers.
 */
public class ViolationDetailsActivity_ViewBinding implements Unbinder {
  private ViolationDetailsActivity target;

  /**
   * These five fields keep the click views for unbind; click_left, click_right and close_progress
   * have no other reference.
   */
  private View viewClickLeft;

  private View viewClickRight;

  private View viewClickIllegalHandling;

  private View viewClickFines;

  private View viewCloseProgress;

  @UiThread
  public ViolationDetailsActivity_ViewBinding(ViolationDetailsActivity target) {
    // Binding searches the window's decor view, which holds these ids only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationDetailsActivity_ViewBinding(final ViolationDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imagePager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'imagePager'", ViewPager.class);
    target.missionNumber = Utils.findRequiredViewAsType(source, R.id.mission_number, "field 'missionNumber'", TextView.class);
    target.violationAddress = Utils.findRequiredViewAsType(source, R.id.violation_address, "field 'violationAddress'", TextView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
    target.violationType = Utils.findRequiredViewAsType(source, R.id.violation_type, "field 'violationType'", TextView.class);
    target.violationmoney = Utils.findRequiredViewAsType(source, R.id.violation_money, "field 'violationmoney'", TextView.class);
    target.detealLayout = Utils.findRequiredViewAsType(source, R.id.deteal_layout, "field 'detealLayout'", LinearLayout.class);
    // deteal_line and reply_line are typed as TextView, so those ids must be TextViews in the
    // layout or binding fails.
    target.detealLine = Utils.findRequiredViewAsType(source, R.id.deteal_line, "field 'detealLine'", TextView.class);
    target.replyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'replyLayout'", LinearLayout.class);
    target.replyLine = Utils.findRequiredViewAsType(source, R.id.reply_line, "field 'replyLine'", TextView.class);
    // The same view serves as the clickIllegalhandling field and as the click source; its two
    // description strings name what failed if the lookup or the cast does.
    view = Utils.findRequiredView(source, R.id.click_illegal_handling, "field 'clickIllegalhandling' and method 'onViewClicked'");
    target.clickIllegalhandling = Utils.castView(view, R.id.click_illegal_handling, "field 'clickIllegalhandling'", TextView.class);
    viewClickIllegalHandling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_fines, "field 'clickFines' and method 'onViewClicked'");
    target.clickFines = Utils.castView(view, R.id.click_fines, "field 'clickFines'", TextView.class);
    viewClickFines = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // check_order_details is bound as a field but gets no listener in this binding.
    target.checkOrderDetails = Utils.findRequiredViewAsType(source, R.id.check_order_details, "field 'checkOrderDetails'", TextView.class);
    target.explains = Utils.findRequiredViewAsType(source, R.id.explain, "field 'explains'", TextView.class);
    target.reply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'reply'", TextView.class);
    // click_left and click_right share onViewClicked(View) with the action texts, so that method
    // must branch on the clicked view.
    view = Utils.findRequiredView(source, R.id.click_left, "method 'onViewClicked'");
    viewClickLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_right, "method 'onViewClicked'");
    viewClickRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // close_progress calls the overload without arguments, so its handler never receives the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.close_progress, "method 'onViewClicked'");
    viewCloseProgress = view;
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
    ViolationDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws at the check above.
    this.target = null;

    target.title = null;
    target.imagePager = null;
    target.missionNumber = null;
    target.violationAddress = null;
    target.remarks = null;
    target.violationType = null;
    target.violationmoney = null;
    target.detealLayout = null;
    target.detealLine = null;
    target.replyLayout = null;
    target.replyLine = null;
    target.clickIllegalhandling = null;
    target.clickFines = null;
    target.checkOrderDetails = null;
    target.explains = null;
    target.reply = null;

    // All five listeners are removed, close_progress's included, so no view keeps the activity
    // reachable.
    viewClickLeft.setOnClickListener(null);
    viewClickLeft = null;
    viewClickRight.setOnClickListener(null);
    viewClickRight = null;
    viewClickIllegalHandling.setOnClickListener(null);
    viewClickIllegalHandling = null;
    viewClickFines.setOnClickListener(null);
    viewClickFines = null;
    viewCloseProgress.setOnClickListener(null);
    viewCloseProgress = null;
  }
}
