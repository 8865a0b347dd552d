// Stand-in for blankj utilcode's LogUtils (not served by any registry in a support-library build):
// writes the arguments, joined by spaces, to android.util.Log under the tag "LogUtils".
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(Object... contents) {
        Log.d(TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }

    private static String join(Object[] contents) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            sb.append(i > 0 ? " " : "").append(contents[i]);
        }
        return sb.toString();
    }
}
