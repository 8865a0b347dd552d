/*
 * Binds WalkBabyRidingActivity's annotated fields to views, wires the back button to
 * onViewClicked, and undoes both in unbind. The one-argument constructor searches the activity's
 * decor view, and the two-argument one takes any root. Each lookup throws if the id is missing or
 * has the wrong type, naming the field or method in the message.
 */
package com.obranix.moonfire.walkbaby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class WalkBabyRidingActivity_ViewBinding implements Unbinder {
  private WalkBabyRidingActivity target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View viewBack;

  @UiThread
  public WalkBabyRidingActivity_ViewBinding(WalkBabyRidingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalkBabyRidingActivity_ViewBinding(final WalkBabyRidingActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.billing_rules = Utils.findRequiredViewAsType(source, R.id.billing_rules, "field 'billing_rules'", TextView.class);
    target.priceRules = Utils.findRequiredViewAsType(source, R.id.price_rules, "field 'priceRules'", TextView.class);
    target.showContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'showContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkBabyRidingActivity target = this.target;
    // unbind may run only once; target is cleared before the fields, so a second call finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.time = null;
    target.price = null;
    target.number = null;
    target.billing_rules = null;
    target.priceRules = null;
    target.showContent = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
