package com.obranix.moonfire.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * Base of BaseActivity: when swipe-back is enabled, a rightward swipe that starts at the left edge
 * of the screen closes the activity, like pressing Back.
 */
public class SwipeBackActivity extends AppCompatActivity {
    /**
     * Width of the left edge strip where a swipe may start, in dp.
     */
    private static final int EDGE_DP = 24;
    /**
     * Minimum horizontal distance of a swipe, in dp.
     */
    private static final int DISTANCE_DP = 100;

    /**
     * Off until a screen turns it on through setSwipeBackEnable (BaseActivity.customInit).
     */
    private boolean mSwipeBackEnable;
    private boolean mTracking;
    private float mDownX;
    private float mDownY;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
        // Resetting stops a gesture that began before the toggle from closing the screen.
        mTracking = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable) {
            // Thresholds scale with density. At 3.0 the edge strip is 72 px wide and a swipe must
            // cover 300 px.
            float density = getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a touch that starts inside the edge strip can become a swipe.
                    mTracking = ev.getX() <= EDGE_DP * density;
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Moves are not tracked. Only the down and up positions decide, so any path in
                    // between counts.
                    float dx = ev.getX() - mDownX;
                    float dy = Math.abs(ev.getY() - mDownY);
                    // dx > 2·dy keeps the gesture mostly horizontal, so a 300 px swipe may drift
                    // less than 150 px vertically.
                    if (mTracking && dx >= DISTANCE_DP * density && dx > dy * 2) {
                        mTracking = false;
                        // The views under the finger get a cancel instead of the up, so no click
                        // fires while the screen closes.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        finish();
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        // The original up is not passed on, and returning true ends the gesture
                        // here.
                        return true;
                    }
                    // Any up that is not a swipe ends tracking, so the next gesture starts fresh.
                    mTracking = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
