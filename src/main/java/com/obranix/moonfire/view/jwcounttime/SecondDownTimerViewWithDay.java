package com.obranix.moonfire.view.jwcounttime;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.obranix.moonfire.view.jwcounttime.base.OnCountDownTimerListener;

import java.util.Locale;

/**
 * 倒计时文本: shows the time left as "1天 02:03:04" (the day part only while at least a day is
 * left) and counts down each second once startDownTimer is called.
 */
public class SecondDownTimerViewWithDay extends AppCompatTextView {
    private long mDownTime;
    private CountDownTimer mTimer;
    private OnCountDownTimerListener mListener;

    public SecondDownTimerViewWithDay(Context context) {
        super(context);
    }

    public SecondDownTimerViewWithDay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Length of the countdown in milliseconds; shown at once.
     */
    public void setDownTime(long millis) {
        mDownTime = millis;
        showTime(millis);
    }

    public void setDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    /**
     * Starts counting down from the time set, replacing a countdown that is running.
     */
    public void startDownTimer() {
        cancelDownTimer();
        // The timer is built from mDownTime as set; setDownTime after this does not change a
        // running countdown.
        mTimer = new CountDownTimer(mDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // The timer is cleared first, so cancelDownTimer after the end does nothing and
                // the listener can call startDownTimer again.
                mTimer = null;
                showTime(0);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    /**
     * Stops the countdown without calling onFinish.
     */
    public void cancelDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void showTime(long millis) {
        // This rounds up to whole seconds, because ticks arrive a little under a second mark. For
        // example, 4999 ms shows 00:00:05 and 90061000 ms shows "1天 01:01:01".
        long seconds = (millis + 999) / 1000;
        long days = seconds / 86400;
        // A fixed locale keeps the digits ASCII, whatever language the phone uses.
        String clock = String.format(Locale.CHINA, "%02d:%02d:%02d",
                seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        // Days are not padded: 12 days show "12天 ".
        setText(days > 0 ? days + "天 " + clock : clock);
    }
}
