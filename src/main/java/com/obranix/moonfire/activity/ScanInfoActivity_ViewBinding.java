/*
 * Binds ScanInfoActivity's seven text views and the start_car button into its fields, and forwards
 * clicks on start_car and back through debounced listeners to onViewClicked. unbind reverses both
 * steps: it clears the eight fields, detaches the two listeners and throws if called a second
 * time.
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
 * Binds the views of ScanInfoActivity into its fields and routes back and start_car to
 * onViewClicked(View).
 */
public class ScanInfoActivity_ViewBinding implements Unbinder {
  private ScanInfoActivity target;

  /**
   * Held only so unbind can clear their listeners; back has no other reference.
   */
  private View startCarView;
  private View backView;

  @UiThread
  public ScanInfoActivity_ViewBinding(ScanInfoActivity target) {
    // Binding against the decor view requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanInfoActivity_ViewBinding(final ScanInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", TextView.class);
    target.billing = Utils.findRequiredViewAsType(source, R.id.billing, "field 'billing'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.journey = Utils.findRequiredViewAsType(source, R.id.journey, "field 'journey'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    // start_car is looked up once for both its Button field and its listener; if the view is not a
    // Button, the cast fails while binding.
    view = Utils.findRequiredView(source, R.id.start_car, "field 'startCar' and method 'onViewClicked'");
    target.startCar = Utils.castView(view, R.id.start_car, "field 'startCar'", Button.class);
    startCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back is bound for its click only, so onViewClicked tells it apart from start_car by the view
    // passed in.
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
    ScanInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a later unbind throw instead of touching fields that are already
    // cleared.
    this.target = null;

    target.title = null;
    target.number = null;
    target.battery = null;
    target.billing = null;
    target.content = null;
    target.journey = null;
    target.address = null;
    target.startCar = null;

    // Detached so the views stop referencing the activity through the anonymous listeners.
    startCarView.setOnClickListener(null);
    startCarView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
