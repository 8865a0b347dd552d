/*
 * Registers the app ID with the WeChat SDK each time this receiver gets any broadcast; the
 * intent's contents are not read.
 */
package com.obranix.moonfire.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obranix.moonfire.Constant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功能：注册微信
 */

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, Constant.WXAppID,true);
        wxapi.registerApp(Constant.WXAppID);
    }
}
