/*
 * Connects MainActivity's map, mode buttons, bike and walk panels and top pager to its fields. It
 * also wires nineteen clickable views to the single onViewClicked(View) method, which must
 * dispatch on the view id. Nine of those views are also activity fields, and the other ten exist
 * only as click targets. Every one of them is kept in a private view field here so unbind() can
 * take its listener off. All lookups are required, so the layout must provide every id with the
 * type named in its castView or findRequiredViewAsType call.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.obranix.moonfire.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Private to this binding: each of these view fields holds one clickable view so that unbind()
   * can remove its listener and then drop the reference.
   */
  private View viewMessage;

  private View viewLocation;

  private View viewTopClose;

  private View viewMenu;

  private View viewCarmodeBtn;

  private View viewWalkbabyBtn;

  private View viewSeeBikePoint;

  private View viewOpenLock;

  private View viewCustom;

  private View viewScan;

  private View viewSmaller;

  private View viewBigger;

  private View viewWalkBabyScan;

  private View viewWalkBabyLocation;

  private View viewWalkBabyCustom;

  private View viewWalkBabySmaller;

  private View viewWalkBabyBigger;

  private View viewNetworkEleMode;

  private View viewEleCarMode;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so the content must already be attached; otherwise
    // the first required lookup, R.id.map, throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // mMap is looked up as a MapView like any other view; this binding only assigns the field and
    // does no map setup.
    target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
    // For views that are both fields and click targets, findRequiredView fetches the view once and
    // castView then checks its type, here Button, reporting the field name if the check fails.
    view = Utils.findRequiredView(source, R.id.carmode_btn, "field 'carmodeBtn' and method 'onViewClicked'");
    target.carmodeBtn = Utils.castView(view, R.id.carmode_btn, "field 'carmodeBtn'", Button.class);
    // Saved before the local view variable is reused by the next lookup; this save-then-listener
    // order repeats for every clickable view.
    viewCarmodeBtn = view;
    // Each listener is a new DebouncingOnClickListener, so a repeat tap that arrives before the
    // previous one has been handled is dropped before doClick forwards the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.walkbaby_btn, "field 'walkbabyBtn' and method 'onViewClicked'");
    target.walkbabyBtn = Utils.castView(view, R.id.walkbaby_btn, "field 'walkbabyBtn'", Button.class);
    viewWalkbabyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // scan is typed ImageView, unlike the Button-typed mode controls, so the layout must keep an
    // ImageView at R.id.scan.
    view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'onViewClicked'");
    target.scan = Utils.castView(view, R.id.scan, "field 'scan'", ImageView.class);
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views such as number use the single findRequiredViewAsType call, which looks up
    // the view and checks its type in one step and attaches no listener.
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_lock, "field 'openLock' and method 'onViewClicked'");
    target.openLock = Utils.castView(view, R.id.open_lock, "field 'openLock'", Button.class);
    viewOpenLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.bikeNumber = Utils.findRequiredViewAsType(source, R.id.bike_number, "field 'bikeNumber'", TextView.class);
    target.parentBike = Utils.findRequiredViewAsType(source, R.id.parent_bike, "field 'parentBike'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.see_bike_point, "field 'seeBikePoint' and method 'onViewClicked'");
    target.seeBikePoint = Utils.castView(view, R.id.see_bike_point, "field 'seeBikePoint'", Button.class);
    viewSeeBikePoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // unreadMsg is a Button but gets no listener here; it is bound only as a field.
    target.unreadMsg = Utils.findRequiredViewAsType(source, R.id.unread_msg, "field 'unreadMsg'", Button.class);
    // The type check compares against the support-library ViewPager class, so the layout must use
    // that class at R.id.top_viewpager.
    target.topViewpager = Utils.findRequiredViewAsType(source, R.id.top_viewpager, "field 'topViewpager'", ViewPager.class);
    target.topViewGroup = Utils.findRequiredViewAsType(source, R.id.top_viewGroup, "field 'topViewGroup'", LinearLayout.class);
    // The ids here, main_carbmodebottom and main_walkbaybottom, are spelled differently from their
    // field names, so a search for the field name will not find the id.
    target.mainCarModeBottom = Utils.findRequiredViewAsType(source, R.id.main_carbmodebottom, "field 'mainCarModeBottom'", RelativeLayout.class);
    target.mainWalkbabybottom = Utils.findRequiredViewAsType(source, R.id.main_walkbaybottom, "field 'mainWalkbabybottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.walk_baby_scan, "field 'walkBabyScan' and method 'onViewClicked'");
    target.walkBabyScan = Utils.castView(view, R.id.walk_baby_scan, "field 'walkBabyScan'", ImageView.class);
    viewWalkBabyScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.walkDistance = Utils.findRequiredViewAsType(source, R.id.walk_distance, "field 'walkDistance'", TextView.class);
    target.walkMin = Utils.findRequiredViewAsType(source, R.id.walk_min, "field 'walkMin'", TextView.class);
    target.bikePower = Utils.findRequiredViewAsType(source, R.id.bike_power, "field 'bikePower'", TextView.class);
    target.parentBikePoint = Utils.findRequiredViewAsType(source, R.id.parent_bike_point, "field 'parentBikePoint'", LinearLayout.class);
    target.showNameAddress = Utils.findRequiredViewAsType(source, R.id.show_name_address, "field 'showNameAddress'", TextView.class);
    target.min = Utils.findRequiredViewAsType(source, R.id.min, "field 'min'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.carRightmodeLayout = Utils.findRequiredViewAsType(source, R.id.car_rightmode_layout, "field 'carRightmodeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_close, "field 'topClose' and method 'onViewClicked'");
    target.topClose = Utils.castView(view, R.id.top_close, "field 'topClose'", Button.class);
    viewTopClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.network_ele_mode, "field 'networkEleMode' and method 'onViewClicked'");
    target.networkEleMode = Utils.castView(view, R.id.network_ele_mode, "field 'networkEleMode'", Button.class);
    viewNetworkEleMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ele_car_mode, "field 'eleCarMode' and method 'onViewClicked'");
    target.eleCarMode = Utils.castView(view, R.id.ele_car_mode, "field 'eleCarMode'", Button.class);
    viewEleCarMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title is bound after the clickable mode buttons; the order of field lookups does not matter,
    // since each one only searches source.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // From here on the views have no activity field: the description names only the method, and
    // each View lives solely in its view field for unbind().
    view = Utils.findRequiredView(source, R.id.message, "method 'onViewClicked'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "method 'onViewClicked'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "method 'onViewClicked'");
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom, "method 'onViewClicked'");
    viewCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smaller, "method 'onViewClicked'");
    viewSmaller = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bigger, "method 'onViewClicked'");
    viewBigger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // walk_baby_location, walk_baby_custom, walk_baby_smaller and walk_baby_bigger are ids
    // separate from location, custom, smaller and bigger; since all of them reach the same
    // onViewClicked(View), the id is the only way that method can tell them apart.
    view = Utils.findRequiredView(source, R.id.walk_baby_location, "method 'onViewClicked'");
    viewWalkBabyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.walk_baby_custom, "method 'onViewClicked'");
    viewWalkBabyCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.walk_baby_smaller, "method 'onViewClicked'");
    viewWalkBabySmaller = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.walk_baby_bigger, "method 'onViewClicked'");
    viewWalkBabyBigger = view;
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
    // Copies this.target to a local before nulling the member, so the method can still clear the
    // activity's fields while any second call sees null and throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null here, including mMap; a field
    // added to the constructor needs a matching line here.
    target.mMap = null;
    target.carmodeBtn = null;
    target.walkbabyBtn = null;
    target.scan = null;
    target.number = null;
    target.openLock = null;
    target.address = null;
    target.bikeNumber = null;
    target.parentBike = null;
    target.seeBikePoint = null;
    target.unreadMsg = null;
    target.topViewpager = null;
    target.topViewGroup = null;
    target.mainCarModeBottom = null;
    target.mainWalkbabybottom = null;
    target.walkBabyScan = null;
    target.walkDistance = null;
    target.walkMin = null;
    target.bikePower = null;
    target.parentBikePoint = null;
    target.showNameAddress = null;
    target.min = null;
    target.distance = null;
    target.carRightmodeLayout = null;
    target.topClose = null;
    target.networkEleMode = null;
    target.eleCarMode = null;
    target.title = null;

    // Each clickable view has its listener set to null before the reference is dropped, breaking
    // the path from the view to the anonymous listener and from it to the activity. No null checks
    // are needed, because the constructor's required lookups either set every view field or threw.
    viewCarmodeBtn.setOnClickListener(null);
    viewCarmodeBtn = null;
    viewWalkbabyBtn.setOnClickListener(null);
    viewWalkbabyBtn = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewOpenLock.setOnClickListener(null);
    viewOpenLock = null;
    viewSeeBikePoint.setOnClickListener(null);
    viewSeeBikePoint = null;
    viewWalkBabyScan.setOnClickListener(null);
    viewWalkBabyScan = null;
    viewTopClose.setOnClickListener(null);
    viewTopClose = null;
    viewNetworkEleMode.setOnClickListener(null);
    viewNetworkEleMode = null;
    viewEleCarMode.setOnClickListener(null);
    viewEleCarMode = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewCustom.setOnClickListener(null);
    viewCustom = null;
    viewSmaller.setOnClickListener(null);
    viewSmaller = null;
    viewBigger.setOnClickListener(null);
    viewBigger = null;
    viewWalkBabyLocation.setOnClickListener(null);
    viewWalkBabyLocation = null;
    viewWalkBabyCustom.setOnClickListener(null);
    viewWalkBabyCustom = null;
    viewWalkBabySmaller.setOnClickListener(null);
    viewWalkBabySmaller = null;
    // This is the last view field, so after unbind() the binding holds no views and no activity.
    viewWalkBabyBigger.setOnClickListener(null);
    viewWalkBabyBigger = null;
  }
}
