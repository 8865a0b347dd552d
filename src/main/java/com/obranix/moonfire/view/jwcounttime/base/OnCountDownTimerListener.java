package com.obranix.moonfire.view.jwcounttime.base;

/**
 * Countdown events of SecondDownTimerViewWithDay.
 */
public interface OnCountDownTimerListener {
    /**
     * Called once when the countdown reaches zero, never after cancelDownTimer.
     */
    void onFinish();

    /**
     * Called every second with the milliseconds left.
     */
    void onTick(long time);
}
