/*
 * Connects PersonInfoActivity's annotated fields and its onViewClicked method to the views in its
 * window. The constructor looks up five display views by id and stores them in the activity's
 * fields. It then looks up five clickable views and gives each a click listener that forwards to
 * onViewClicked, keeping a reference to each so that unbind can later detach it. unbind clears
 * everything and can succeed only once.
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

import com.obranix.moonfire.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is how a second unbind is detected.
   */
  private PersonInfoActivity target;

  /**
   * Kept only so that unbind can remove the listener of the view found by R.id.back.
   */
  private View view2131689684;

  private View view2131690021;

  private View view2131690022;

  private View view2131690026;

  private View view2131690024;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Searches the window's decor view, so any view in the activity's layout can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a view of another type fails here instead of
    // leaving a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.showMobile = Utils.findRequiredViewAsType(source, R.id.show_mobile, "field 'showMobile'", TextView.class);
    target.showNames = Utils.findRequiredViewAsType(source, R.id.show_names, "field 'showNames'", TextView.class);
    target.showAuth = Utils.findRequiredViewAsType(source, R.id.show_auth, "field 'showAuth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    // The debouncing listener turns rapid repeated taps into a single onViewClicked call, which
    // keeps, for example, ChangNameActivity from being started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_pic, "method 'onViewClicked'");
    view2131690021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_nickname, "method 'onViewClicked'");
    view2131690022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_mobile, "method 'onViewClicked'");
    view2131690026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_auth, "method 'onViewClicked'");
    view2131690024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing the fields and listeners stops the views from holding on to the activity after
   * unbinding; calling it a second time throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.pic = null;
    target.showMobile = null;
    target.showNames = null;
    target.showAuth = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131690021.setOnClickListener(null);
    view2131690021 = null;
    view2131690022.setOnClickListener(null);
    view2131690022 = null;
    view2131690026.setOnClickListener(null);
    view2131690026 = null;
    view2131690024.setOnClickListener(null);
    view2131690024 = null;
  }
}
