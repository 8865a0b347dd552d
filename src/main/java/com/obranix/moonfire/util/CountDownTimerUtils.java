/*
 * An abstract timer whose subclasses supply onTick and onFinish, all called on the main looper
 * through one Handler and one Runnable. start records an absolute end time and posts the first
 * tick. Each tick reschedules itself for the smaller of the interval and the time left, and the
 * tick that finds no time left calls onFinish. cancel only removes the pending tick, so a later
 * start begins a fresh countdown.
 */
package com.obranix.moonfire.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时（主线程回调）。与系统 CountDownTimer 不同：
 * 总时长可传 Long.MAX_VALUE 作为不停止的计时器（结束时间不会溢出）；
 * 运行中再次 start() 会从头重新计时，不会出现两个计时同时跑。
 * 第一次 onTick 在 start() 后一个间隔时触发。
 */
public abstract class CountDownTimerUtils {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Measured on elapsedRealtime, which keeps counting during deep sleep and is unaffected by
     * changes to the wall clock.
     */
    private long mStopTimeInFuture;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
                return;
            }
            // 先排下一次，onTick 中调用 cancel()/start() 时以其为准
            mHandler.postDelayed(this, Math.min(mCountdownInterval, millisLeft));
            onTick(millisLeft);
        }
    };

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final void start() {
        mHandler.removeCallbacks(mTick);
        long now = SystemClock.elapsedRealtime();
        // 防止 now + Long.MAX_VALUE 溢出成负数
        mStopTimeInFuture = mMillisInFuture > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + mMillisInFuture;
        // A zero or negative duration runs the tick at once; it finds no time left and calls
        // onFinish without any onTick.
        if (mMillisInFuture <= 0) {
            mHandler.post(mTick);
        } else {
            mHandler.postDelayed(mTick, Math.min(mCountdownInterval, mMillisInFuture));
        }
    }

    public final void cancel() {
        mHandler.removeCallbacks(mTick);
    }
}
