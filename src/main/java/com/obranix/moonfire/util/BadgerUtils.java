/*
 * Thin static wrappers over ShortcutBadger for the launcher icon count: addBadger and applyCount
 * both set the count, addBadger also logs the number at error level, and removeCount clears it.
 */
package com.obranix.moonfire.util;

import android.content.Context;
import android.util.Log;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgerUtils {


    public static void addBadger(Context context, int num){
        ShortcutBadger.applyCount(context, num);
        Log.e("角标的数量是-------->",""+num);


    }

    public static void removeCount(Context context){
        ShortcutBadger.removeCount(context);

    }



    public static void applyCount(Context context,int num){
        ShortcutBadger.applyCount(context, num);
    }


}
