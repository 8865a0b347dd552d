/*
 * Connects MyOrderListMainActivity to its layout. The constructor looks up the title and
 * recyclerview views under the given root and stores them in the activity's fields. It also wires
 * the back view to the activity's onViewClicked through a debouncing click listener. unbind
 * reverses all of this by clearing the fields and the listener, and it may run only once.
 */
package com.obranix.moonfire.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

public class MyOrderListMainActivity_ViewBinding implements Unbinder {
    private MyOrderListMainActivity target;

    private View view2131689684;

    @UiThread
    public MyOrderListMainActivity_ViewBinding(MyOrderListMainActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set, or
        // the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyOrderListMainActivity_ViewBinding(final MyOrderListMainActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        // The back view is kept in a field so that unbind can remove its click listener later.
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131689684 = view;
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
        MyOrderListMainActivity target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recyclerView = null;

        view2131689684.setOnClickListener(null);
        view2131689684 = null;
    }
}
