/*
 * Looks up the agreement screen's title, tab row and pager in the layout and stores them in the
 * activity's fields. The back button's click reaches onViewClicked through a debouncing listener.
 * unbind nulls the fields, detaches the listener and throws if called a second time.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

/**
 * Binds the title, tab row and pager of the agreement screen, and the back button.
 */
public class AgreeMentActivity_ViewBinding implements Unbinder {
  private AgreeMentActivity target;

  private View view2131689684;

  @UiThread
  public AgreeMentActivity_ViewBinding(AgreeMentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreeMentActivity_ViewBinding(final AgreeMentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    // Debouncing ignores a further tap that arrives before the current one has been handled.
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
    // target is read into a local and then nulled, so a second unbind sees null and throws.
    AgreeMentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tabLayout = null;
    target.viewPager = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
