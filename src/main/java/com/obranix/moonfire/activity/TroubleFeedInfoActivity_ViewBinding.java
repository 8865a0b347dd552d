/*
 * Binds TroubleFeedInfoActivity's views and its back-button click by resource id. The one-argument
 * constructor searches from the activity window's decor view. The two-argument constructor assigns
 * each required view to the matching activity field by type, and routes taps on R.id.back through
 * a DebouncingOnClickListener to onViewClicked. unbind reverses this by clearing the fields and
 * the listener, and a second call throws because target is already null.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;
import com.obranix.moonfire.view.ninegride.NineView;

public class TroubleFeedInfoActivity_ViewBinding implements Unbinder {
  private TroubleFeedInfoActivity target;

  /**
   * Holds the back view so that unbind can remove its click listener.
   */
  private View view2131689684;

  @UiThread
  public TroubleFeedInfoActivity_ViewBinding(TroubleFeedInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TroubleFeedInfoActivity_ViewBinding(final TroubleFeedInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.nine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'nine'", NineView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.replys = Utils.findRequiredViewAsType(source, R.id.reply, "field 'replys'", EditText.class);
    target.feedGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'feedGrid'", GridView.class);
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
    TroubleFeedInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.title = null;
    target.nine = null;
    target.input = null;
    target.replys = null;
    target.feedGrid = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;
  }
}
