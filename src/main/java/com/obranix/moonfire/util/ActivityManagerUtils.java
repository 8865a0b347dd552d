/*
 * A process-wide singleton list of open activities. Screens register with addActivity,
 * finishActivity removes and closes one, and finishAllActivity closes all recorded screens. The
 * list holds strong references, so an activity stays in it until one of the finish methods removes
 * it.
 */
package com.obranix.moonfire.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的界面，便于退出时统一关闭
 */
public class ActivityManagerUtils {
    private static ActivityManagerUtils instance;
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityManagerUtils() {
    }

    /**
     * synchronized so two threads cannot both see null and build two instances; only creation is
     * guarded, and the list operations have no locking.
     */
    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Null and duplicates are ignored, so registering the same screen again, for example on
        // every onResume, still keeps one entry.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 移出记录，未关闭的界面同时关闭
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityList.remove(activity);
        // An activity that is already closing is only dropped from the list, with no second finish
        // call.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭全部已记录的界面
     */
    public void finishAllActivity() {
        // Iterating a copy and clearing the list first means a finishActivity call during the loop
        // cannot change the list being iterated.
        List<Activity> all = new ArrayList<>(activityList);
        activityList.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
