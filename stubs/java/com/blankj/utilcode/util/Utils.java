// Stand-in for blankj utilcode's Utils (not served by any registry in a support-library build): keeps
// the Application that SPUtils needs. Call Utils.init(application) once at start-up.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        if (app == null) {
            throw new IllegalStateException("Utils.init(Application) was not called");
        }
        return app;
    }
}
