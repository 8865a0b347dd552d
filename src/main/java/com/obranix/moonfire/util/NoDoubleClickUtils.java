package com.obranix.moonfire.util;

import android.os.SystemClock;

import com.obranix.moonfire.Constant;

/**
 * 防止重复点击。
 * 一次点按会被问两次：BaseActivity.dispatchTouchEvent 在按下时问一次（答"重复"则吞掉整个手势），
 * 点击回调里再问一次。规则：
 * 1. 按下时的询问开始一次点按：距上次放行的点按不足 Constant.CLICKTIME 则为重复；
 *    否则放行，记下时间，并给这次点按留一次点击询问的通行。
 * 2. 其他询问（点击回调）：有按下时留下的通行，就是同一次点按，用掉通行并放行；
 *    没有通行（没有经过按下，例如代码里直接 performClick）则按第1条的时间规则判断并记时。
 */
public class NoDoubleClickUtils {
    private static boolean hasTap;
    private static long lastTapTime;
    private static boolean clickPass;

    public static synchronized boolean isDoubleClick() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        boolean touchDown = stack.length > 1 && "dispatchTouchEvent".equals(stack[1].getMethodName());
        if (!touchDown && clickPass) {
            clickPass = false;
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (hasTap && now >= lastTapTime && now - lastTapTime < Constant.CLICKTIME) {
            return true;
        }
        hasTap = true;
        lastTapTime = now;
        clickPass = touchDown;
        return false;
    }
}
