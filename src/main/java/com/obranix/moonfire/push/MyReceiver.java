/*
 * Receives JPush custom messages and leaves them entirely to the base receiver's handling, adding
 * no behaviour of its own.
 */
package com.obranix.moonfire.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }
}
