/*
 * Wires WalkBabyReturnCarActivity to its layout. The constructor fills the title and nine
 * ride-summary labels and attaches debounced click listeners to back and copy, both forwarding to
 * onViewClicked. unbind clears those fields and listeners and throws if it is called twice.
 */
package com.obranix.moonfire.walkbaby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

/**
 * Holds the activity only between construction and unbind.
 */
public class WalkBabyReturnCarActivity_ViewBinding implements Unbinder {
    private WalkBabyReturnCarActivity target;

    /**
     * The views that carry listeners, stored so unbind can remove them.
     */
    private View back;
    private View copy;

    @UiThread
    public WalkBabyReturnCarActivity_ViewBinding(WalkBabyReturnCarActivity target) {
        // Searches the whole window's decor view, so any id in the activity layout is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalkBabyReturnCarActivity_ViewBinding(final WalkBabyReturnCarActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is absent or the view is not a TextView.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
        target.runTimes = Utils.findRequiredViewAsType(source, R.id.run_times, "field 'runTimes'", TextView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        target.startPath = Utils.findRequiredViewAsType(source, R.id.start_path, "field 'startPath'", TextView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
        target.endPath = Utils.findRequiredViewAsType(source, R.id.end_path, "field 'endPath'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        target.carnumber = Utils.findRequiredViewAsType(source, R.id.carnumber, "field 'carnumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        back = view;
        // The listener is debounced, so a click is dropped if it arrives before the main thread's
        // next pass after a handled click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy, "method 'onViewClicked'");
        copy = view;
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
        WalkBabyReturnCarActivity target = this.target;
        // Nulling target first is what makes a second unbind fail at the check above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.orderCode = null;
        target.runTimes = null;
        target.total = null;
        target.money = null;
        target.startPath = null;
        target.startTime = null;
        target.endPath = null;
        target.endTime = null;
        target.carnumber = null;

        // The listeners are removed so these views stop referencing the activity.
        back.setOnClickListener(null);
        back = null;
        copy.setOnClickListener(null);
        copy = null;
    }
}
