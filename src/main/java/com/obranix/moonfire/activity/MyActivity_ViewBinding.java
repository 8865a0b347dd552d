/*
 * Connects a MyActivity to its layout. The constructor stores the title, avatar, nickname and
 * phone views in the activity's fields. It then finds fifteen clickable views and gives each a
 * debouncing listener, and each listener passes the tapped view to the activity's single
 * onViewClicked. Because every listener calls the same method, the activity tells the rows apart
 * only by view id. unbind clears the four fields, then removes each listener and drops its view.
 * After the first call, unbind throws.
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

public class MyActivity_ViewBinding implements Unbinder {
  private MyActivity target;

  private View view2131689684;

  private View view2131689770;

  private View view2131689771;

  private View view2131689772;

  private View view2131689773;

  private View view2131689774;

  private View view2131689775;

  private View view2131689776;

  private View view2131689777;

  private View view2131689778;

  private View view2131689779;

  private View view2131689780;

  private View view2131689781;

  private View view2131689782;

  private View view2131689783;

  @UiThread
  public MyActivity_ViewBinding(MyActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is absent from the source tree,
    // or if the view found is not of the given class. The message names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.myFace = Utils.findRequiredViewAsType(source, R.id.my_face, "field 'myFace'", ImageView.class);
    target.myNickname = Utils.findRequiredViewAsType(source, R.id.my_nickname, "field 'myNickname'", TextView.class);
    target.myMobile = Utils.findRequiredViewAsType(source, R.id.my_mobile, "field 'myMobile'", TextView.class);
    // Back has no field in the activity; it is only wired to the click method.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131689684 = view;
    // A debouncing listener drops a second tap that arrives before the first has been handled.
    // This keeps a double tap from opening the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the activity's switch read the tapped view's id and choose the screen.
        target.onViewClicked(p0);
      }
    });
    // From my_info onward, every row repeats the same three steps: find the view, keep it in its
    // field, and attach a listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.my_info, "method 'onViewClicked'");
    view2131689770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_wallet, "method 'onViewClicked'");
    view2131689771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_trip, "method 'onViewClicked'");
    view2131689772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_coupon, "method 'onViewClicked'");
    view2131689773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The coupon-purchase row is wired like the others; only the activity's switch decides what it
    // opens.
    view = Utils.findRequiredView(source, R.id.my_buy_coupon, "method 'onViewClicked'");
    view2131689774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_violation, "method 'onViewClicked'");
    view2131689775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_help, "method 'onViewClicked'");
    view2131689776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_about, "method 'onViewClicked'");
    view2131689777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_cooperation, "method 'onViewClicked'");
    view2131689778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_sign_up, "method 'onViewClicked'");
    view2131689779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_agreement, "method 'onViewClicked'");
    view2131689780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_income, "method 'onViewClicked'");
    view2131689781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_withdraw, "method 'onViewClicked'");
    view2131689782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last row bound here must also appear in the activity's switch, or tapping it does
    // nothing.
    view = Utils.findRequiredView(source, R.id.my_withdraw_progress, "method 'onViewClicked'");
    view2131689783 = view;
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
    MyActivity target = this.target;
    // The stored target is checked and cleared first. A repeated unbind therefore throws before
    // touching the fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled, so any use of them after unbind fails rather than
    // reaching the old views.
    target.title = null;
    target.myFace = null;
    target.myNickname = null;
    target.myMobile = null;

    // For each kept view, the listener is removed first and the reference dropped second. The
    // fields are handled in the same order the constructor filled them.
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689770.setOnClickListener(null);
    view2131689770 = null;
    view2131689771.setOnClickListener(null);
    view2131689771 = null;
    view2131689772.setOnClickListener(null);
    view2131689772 = null;
    view2131689773.setOnClickListener(null);
    view2131689773 = null;
    view2131689774.setOnClickListener(null);
    view2131689774 = null;
    view2131689775.setOnClickListener(null);
    view2131689775 = null;
    view2131689776.setOnClickListener(null);
    view2131689776 = null;
    view2131689777.setOnClickListener(null);
    view2131689777 = null;
    view2131689778.setOnClickListener(null);
    view2131689778 = null;
    view2131689779.setOnClickListener(null);
    view2131689779 = null;
    view2131689780.setOnClickListener(null);
    view2131689780 = null;
    view2131689781.setOnClickListener(null);
    view2131689781 = null;
    view2131689782.setOnClickListener(null);
    view2131689782 = null;
    view2131689783.setOnClickListener(null);
    view2131689783 = null;
  }
}
