/*
 * Sets up process-wide state at start: the application context goes into Static.CONTEXT, then the
 * utility and push libraries are initialised. Static helpers set the push alias and build the
 * image picker configuration.
 */
package com.obranix.moonfire;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.obranix.moonfire.util.Static;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Static.CONTEXT = getApplicationContext();
        Utils.init(this);
        JPushInterface.init(this);
    }

    /**
     * 设置极光推送别名
     */
    public static void initJiGuangUser(String alias, Context context) {
        // The alias is registered with a fixed sequence number of 1.
        JPushInterface.setAlias(context, 1, alias);
    }

    /**
     * 图片选择配置
     */
    public static FunctionConfig getFunctionConfig() {
        // Multi-select is capped at 9 images per pick.
        return new FunctionConfig.Builder().setMutiSelectMaxSize(9).build();
    }
}
