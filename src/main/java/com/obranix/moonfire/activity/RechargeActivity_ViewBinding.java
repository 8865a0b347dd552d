/*
 * Connects RechargeActivity's views to its fields and click handler. Views are looked up by id
 * under source, and five of them are cast into the activity's fields. A debouncing click listener
 * on six views forwards every tap to onViewClicked. The stored view references let unbind detach
 * those listeners later; unbind nulls the activity's fields, and a second call throws
 * IllegalStateException.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View view2131689648;

  private View view2131689650;

  private View view2131689684;

  private View view2131689741;

  private View view2131689649;

  private View view2131689742;

  /**
   * Uses the activity's decor view as the root, so the content layout must already be set when
   * this runs.
   */
  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // cb_zfb is both a bound field and a click source, so one lookup feeds both the cast and the
    // listener. findRequiredView throws, naming the field, when the id is absent.
    view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
    target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    view2131689648 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the reset posted after the
    // previous click has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
    target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
    view2131689650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rechageMoney = Utils.findRequiredViewAsType(source, R.id.editText, "field 'rechageMoney'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // back, clickZfb, click_wx and click_pay are click sources only and set no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clickZfb, "method 'onViewClicked'");
    view2131689741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_wx, "method 'onViewClicked'");
    view2131689649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_pay, "method 'onViewClicked'");
    view2131689742 = view;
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
    RechargeActivity target = this.target;
    // Guards against a second unbind: target is cleared first, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.cbZfb = null;
    target.cbWx = null;
    target.rechageMoney = null;
    target.mRecyclerView = null;

    // Listeners are removed before the references are dropped, so later taps on these views no
    // longer reach onViewClicked.
    view2131689648.setOnClickListener(null);
    view2131689648 = null;
    view2131689650.setOnClickListener(null);
    view2131689650 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689741.setOnClickListener(null);
    view2131689741 = null;
    view2131689649.setOnClickListener(null);
    view2131689649 = null;
    view2131689742.setOnClickListener(null);
    view2131689742 = null;
  }
}
