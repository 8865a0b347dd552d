// Stand-in for AndPermission (pre-2.0-final shape, not served by any registry), over
// ContextCompat.checkSelfPermission and ActivityCompat.requestPermissions. start() asks the system for
// the permissions not yet granted. The answer goes to the Activity's onRequestPermissionsResult, which
// this stand-in cannot see, so the denied action is called only below Android 6, where nothing can be
// asked at run time and a missing permission stays denied.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {
    private final Activity activity;
    private String[] permissions = {};
    private Action denied;

    private AndPermission(Activity activity) {
        this.activity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** A later call replaces the action set by an earlier one. */
    public AndPermission onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (denied != null) {
                denied.onAction(missing);
            }
        } else {
            // The answer reaches the Activity's onRequestPermissionsResult with code 1;
            // AndPermission routes it through its own Activity instead.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }
}
