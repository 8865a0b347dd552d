/*
 * A notification listener whose posted and removed callbacks ignore every notification, and whose
 * connect callback only runs the base behaviour. The private toggle method uses PackageManager to
 * disable this listener component and then enable it again, with DONT_KILL_APP keeping the app
 * process alive.
 */
package com.obranix.moonfire.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * 监听notification消息通知栏消息
 *
 */
@SuppressLint({"OverrideAbstract", "NewApi"})
public class MyNotificationService extends NotificationListenerService {


    @Override
    public void onNotificationPosted(StatusBarNotification notification) {

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {

    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
        //第一步禁用，第二步启用
        pm.setComponentEnabledSetting(new ComponentName(this, MyNotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // Enabling comes second, so the component is enabled when the method returns.
        pm.setComponentEnabledSetting(new ComponentName(this, MyNotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

    }
}
