package com.obranix.moonfire.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 打开指定名称的SharedPreferences文件
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String fileName, int mode) {
        sp = context.getSharedPreferences(fileName, mode);
    }
}
