/*
 * Wires WalkBabyDespoitActivity to its layout. The constructor looks up four views into the
 * activity's fields and attaches click listeners to six views, all forwarding to onViewClicked,
 * keeping each clicked view in a field of its own. unbind reverses this by nulling the activity's
 * fields and the listeners, and it may run only once.
 */
package com.obranix.moonfire.walkbaby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obranix.moonfire.R;

/**
 * There is one instance per bound activity; target stays non-null from construction until unbind.
 */
public class WalkBabyDespoitActivity_ViewBinding implements Unbinder {
    private WalkBabyDespoitActivity target;

    /**
     * These references are kept only so that unbind can detach their listeners.
     */
    private View cbZfb;
    private View cbWx;
    private View back;
    private View clickZfb;
    private View clickWx;
    private View clickYes;

    @UiThread
    public WalkBabyDespoitActivity_ViewBinding(WalkBabyDespoitActivity target) {
        // Binds against the window's decor view, so every id is looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalkBabyDespoitActivity_ViewBinding(final WalkBabyDespoitActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of another type, fails with an exception that names the field,
        // so a layout change breaks at bind time rather than later.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
        // cb_zfb both fills a field and gets a click listener, so one lookup serves both purposes.
        view = Utils.findRequiredView(source, R.id.cb_zfb, "field 'cbZfb' and method 'onViewClicked'");
        target.cbZfb = Utils.castView(view, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
        cbZfb = view;
        // The debouncing listener drops any click that arrives before the main thread's next pass
        // after a handled click, so a quick double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_wx, "field 'cbWx' and method 'onViewClicked'");
        target.cbWx = Utils.castView(view, R.id.cb_wx, "field 'cbWx'", CheckBox.class);
        cbWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_zfb, "method 'onViewClicked'");
        clickZfb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_wx, "method 'onViewClicked'");
        clickWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.click_yes, "method 'onViewClicked'");
        clickYes = view;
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
        WalkBabyDespoitActivity target = this.target;
        // A second call throws here instead of clearing everything again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.money = null;
        target.cbZfb = null;
        target.cbWx = null;

        // Removing the listeners drops the references they hold to the activity.
        cbZfb.setOnClickListener(null);
        cbZfb = null;
        cbWx.setOnClickListener(null);
        cbWx = null;
        back.setOnClickListener(null);
        back = null;
        clickZfb.setOnClickListener(null);
        clickZfb = null;
        clickWx.setOnClickListener(null);
        clickWx = null;
        clickYes.setOnClickListener(null);
        clickYes = null;
    }
}
