/*
 * Connects ShowMobileModiftyActivity's fields and click handling to its layout, and undoes this on
 * unbind. The constructor finds each required view by id and assigns it to the activity. It gives
 * change, get_code and back a debouncing listener that forwards to onViewClicked, and keeps those
 * three views so unbind can detach them. unbind drops the target first, so a second call throws.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;
import com.obranix.moonfire.view.CountDownButton;

public class ShowMobileModiftyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ShowMobileModiftyActivity target;

  private View viewChange;

  private View viewGetCode;

  private View viewBack;

  @UiThread
  public ShowMobileModiftyActivity_ViewBinding(ShowMobileModiftyActivity target) {
    // Looks views up under the window's decor view, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowMobileModiftyActivity_ViewBinding(final ShowMobileModiftyActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout or the view has another type; the quoted text names
    // the field in the error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.etMobileNew = Utils.findRequiredViewAsType(source, R.id.et_mobile_new, "field 'etMobileNew'", EditText.class);
    // Found and cast in separate steps because the same view also receives a click listener.
    view = Utils.findRequiredView(source, R.id.change, "field 'change' and method 'onViewClicked'");
    target.change = Utils.castView(view, R.id.change, "field 'change'", Button.class);
    viewChange = view;
    // Debouncing ignores a further click until the current one is handled, so a double tap does
    // not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", CountDownButton.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back has no field, only a click handler, so the view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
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
    ShowMobileModiftyActivity target = this.target;
    // Throws when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.etMobileNew = null;
    target.change = null;
    target.etCode = null;
    target.getCode = null;

    // Removing the listeners stops the views from keeping a reference to the activity through
    // them.
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
