package com.obranix.moonfire.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

/**
 * 获取验证码倒计时按钮. A tap is reported through onClickFromUser (the screen then asks for the
 * code); start() runs the countdown, reporting each second through onTick and the end through
 * onFinish. The screen sets the texts itself.
 */
public class CountDownButton extends AppCompatButton {
    private long mMillisInFuture = 60 * 1000;
    /**
     * Milliseconds left; 0 while no countdown runs.
     */
    private long mCurrentmillis;
    private CountDownTimer mTimer;
    private CountDownButtonOperationCallBack mCallBack;

    public interface CountDownButtonOperationCallBack {
        void onFinish();

        void onTick(long millisUntilFinished, CountDownButton button);

        /**
         * isOnTick is true while a countdown runs; millisUntilFinished is then the time left.
         */
        void onClickFromUser(boolean isOnTick, long millisUntilFinished, CountDownButton button);
    }

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A screen that binds its own click listener (ButterKnife @OnClick) replaces this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onClickFromUser(mTimer != null, mCurrentmillis, CountDownButton.this);
                }
            }
        });
    }

    public void setOnOperationCallBack(CountDownButtonOperationCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Length of the next countdown, in milliseconds.
     */
    public void millisInFuture(long millis) {
        mMillisInFuture = millis;
    }

    public long getmCurrentmillis() {
        return mCurrentmillis;
    }

    /**
     * Starts a new countdown, replacing one that is running.
     */
    public void start() {
        stopTimer();
        mCurrentmillis = mMillisInFuture;
        mTimer = new CountDownTimer(mMillisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCurrentmillis = millisUntilFinished;
                if (mCallBack != null) {
                    mCallBack.onTick(millisUntilFinished, CountDownButton.this);
                }
            }

            @Override
            public void onFinish() {
                mTimer = null;
                mCurrentmillis = 0;
                if (mCallBack != null) {
                    mCallBack.onFinish();
                }
            }
        };
        mTimer.start();
    }

    /**
     * Stops the countdown without calling onFinish; a new code may be asked for at once.
     */
    public void cancel() {
        stopTimer();
        mCurrentmillis = 0;
    }

    /**
     * Stops the countdown and drops the callback, for the screen's onDestroy. cancel() may still
     * be called afterwards.
     */
    public void destroy() {
        cancel();
        mCallBack = null;
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
