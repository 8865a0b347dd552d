package com.obranix.moonfire.util;

import android.content.Context;

/**
 * 全局静态量：应用的Context，由Application启动时赋值（ToastUtil用它弹提示）
 */
public class Static {
    public static Context CONTEXT;
}
