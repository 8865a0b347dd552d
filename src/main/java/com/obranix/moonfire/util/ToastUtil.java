/*
 * Shows a short, centred toast for any non-empty text. It reuses a single lazily created Toast, so
 * a new message replaces the text of the shared toast instead of queueing another one.
 */
package com.obranix.moonfire.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast MyToast;
    private static final String SYN = "syn";

    public static void showToast(String hint) {
        if (TextUtils.isEmpty(hint))
            return;
        synchronized (SYN) {
            if (MyToast == null) {
                // The toast is built once with empty text and centred here; each call then sets
                // the real message and shows it again.
                MyToast = Toast.makeText(Static.CONTEXT, "", Toast.LENGTH_SHORT);
                MyToast.setGravity(Gravity.CENTER, 0, 0);
            }
            if (!StringUtils.isEmpty(hint)) {
                MyToast.setText(hint);
                MyToast.show();
            }
        }
    }

}
