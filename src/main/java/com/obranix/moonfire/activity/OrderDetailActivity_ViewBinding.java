/*
 * Connects OrderDetailActivity to its inflated layout. The constructor looks up each required view
 * by id and stores ten text views and the feedback button in the activity's fields. It then
 * attaches debounced click listeners that forward to the activity. unbind reverses this work by
 * clearing the activity's view fields and detaching both listeners, and it may run only once per
 * binding.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

/**
 * Binds the views of OrderDetailActivity into its fields and routes back and feedback to
 * onViewClicked(View).
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * These two views are kept only so unbind can detach their listeners; back has no activity
   * field, so this is its only reference here.
   */
  private View feedbackView;
  private View backView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Searches the window's decor view, so the activity must already have set its content view or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.durationTime = Utils.findRequiredViewAsType(source, R.id.duration_time, "field 'durationTime'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.startPath = Utils.findRequiredViewAsType(source, R.id.start_path, "field 'startPath'", TextView.class);
    target.endPath = Utils.findRequiredViewAsType(source, R.id.end_path, "field 'endPath'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // feedback is looked up once and used both as the Button field and as the click source, so the
    // field and the listener share one view; the cast fails the binding if the id is not a Button.
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'onViewClicked'");
    target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", Button.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back gets no field on the activity, so onViewClicked has to tell it apart from feedback by
    // the view it receives.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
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
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.title = null;
    target.orderCode = null;
    target.number = null;
    target.startTime = null;
    target.endTime = null;
    target.durationTime = null;
    target.distance = null;
    target.startPath = null;
    target.endPath = null;
    target.money = null;
    target.feedback = null;

    // Removing the listeners drops the activity reference captured by each anonymous handler.
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
