/*
 * Binds RidingActivity's layout into ten activity fields: the title, a Baidu MapView, three
 * ride-control image buttons, the locate image, the top-right text, and the time, money and
 * bike-code text views. Seven views get debounced click listeners that all call onViewClicked with
 * the clicked view, so that method dispatches on the view it is given. back and riding_findcar are
 * clickable but have no activity field. unbind clears the ten fields and all seven listeners, and
 * works only once.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.obranix.moonfire.R;

/**
 * Binds the views of RidingActivity into its fields and routes its seven clickable views to
 * onViewClicked(View).
 */
public class RidingActivity_ViewBinding implements Unbinder {
  private RidingActivity target;

  /**
   * Each of these seven fields holds a click view solely so unbind can remove its listener.
   */
  private View btnPauseView;
  private View btnContinueView;
  private View btnStopView;
  private View ridingLocationView;
  private View topRightView;
  private View backView;
  private View ridingFindcarView;

  @UiThread
  public RidingActivity_ViewBinding(RidingActivity target) {
    // Looks up views in the decor view, so the activity must have set its content view before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RidingActivity_ViewBinding(final RidingActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Found once and then cast, so btnPause and the click source are the same ImageView. A missing
    // id or a non-ImageView fails the binding here, before any later view is looked up.
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onViewClicked'");
    target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageView.class);
    btnPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", ImageView.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onViewClicked'");
    target.btnStop = Utils.castView(view, R.id.btn_stop, "field 'btnStop'", ImageView.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // map is bound as a field only; it receives no listener here.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    view = Utils.findRequiredView(source, R.id.riding_location, "field 'ridingLocation' and method 'onViewClicked'");
    target.ridingLocation = Utils.castView(view, R.id.riding_location, "field 'ridingLocation'", ImageView.class);
    ridingLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // topRight is cast to TextView, unlike the image buttons above, yet it still feeds the same
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.top_right, "field 'topRight' and method 'onViewClicked'");
    target.topRight = Utils.castView(view, R.id.top_right, "field 'topRight'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.bikeCode = Utils.findRequiredViewAsType(source, R.id.bike_code, "field 'bikeCode'", TextView.class);
    // back and riding_findcar are looked up only for their clicks and are never written to the
    // activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riding_findcar, "method 'onViewClicked'");
    ridingFindcarView = view;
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
    RidingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target means unbind already ran, so the guard above throws on a second call; target
    // is cleared before anything else.
    this.target = null;

    target.title = null;
    target.btnPause = null;
    target.btnContinue = null;
    target.btnStop = null;
    // map is nulled like the other fields; no MapView lifecycle method is called here.
    target.map = null;
    target.ridingLocation = null;
    target.topRight = null;
    target.time = null;
    target.money = null;
    target.bikeCode = null;

    // Removing the listeners releases the activity captured by each anonymous handler.
    btnPauseView.setOnClickListener(null);
    btnPauseView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    ridingLocationView.setOnClickListener(null);
    ridingLocationView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    backView.setOnClickListener(null);
    backView = null;
    ridingFindcarView.setOnClickListener(null);
    ridingFindcarView = null;
  }
}
