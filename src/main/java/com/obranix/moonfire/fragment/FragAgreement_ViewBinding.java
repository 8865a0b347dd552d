/*
 * Copies the three views FragAgreement uses from its inflated layout into its fields. An id that
 * is missing or of the wrong type throws an exception naming the field. unbind sets those fields
 * back to null and drops the reference to the fragment.
 */
package com.obranix.moonfire.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragAgreement_ViewBinding implements Unbinder {
  private FragAgreement target;

  @UiThread
  public FragAgreement_ViewBinding(FragAgreement target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.agreementListview = Utils.findRequiredViewAsType(source, R.id.agreement_listview, "field 'agreementListview'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragAgreement target = this.target;
    // target is cleared by the first unbind, so a second call fails here instead of passing
    // without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.agreementListview = null;
    target.emptyView = null;
  }
}
