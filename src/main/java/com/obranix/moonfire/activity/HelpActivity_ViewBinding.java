/*
 * Connects HelpActivity's annotated fields and its click handler to views under a root view, and
 * undoes that in unbind. The one-argument constructor uses the window's decor view as the root.
 * The findRequired helpers throw if an id is missing or the view has the wrong type. The tel and
 * back views both call onViewClicked, and they are kept in view2131689928 and view2131689684 so
 * unbind can remove their listeners.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View view2131689928;

  private View view2131689684;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.helpGridCate = Utils.findRequiredViewAsType(source, R.id.help_grid_cate, "field 'helpGridCate'", GridView.class);
    target.helpList = Utils.findRequiredViewAsType(source, R.id.help_list, "field 'helpList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tel, "field 'tel' and method 'onViewClicked'");
    target.tel = Utils.castView(view, R.id.tel, "field 'tel'", Button.class);
    view2131689928 = view;
    // DebouncingOnClickListener ignores a second click that arrives while the first is still being
    // handled, so a double tap dials only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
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
    HelpActivity target = this.target;
    // unbind works only once; clearing target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.helpGridCate = null;
    target.helpList = null;
    target.tel = null;
    target.emptyView = null;

    // Removing the listeners drops the anonymous classes' reference to the activity held through
    // target.
    view2131689928.setOnClickListener(null);
    view2131689928 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
