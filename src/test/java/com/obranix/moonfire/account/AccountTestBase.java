package com.obranix.moonfire.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obranix.moonfire.TestWithServer;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.State;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account screens' tests: screens started as the app starts them, and the stand-in's members. */
abstract class AccountTestBase extends TestWithServer {
    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent()).setup().get();
    }

    /** Starts the screen another screen asked for, with its extras. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The intent must name its class explicitly, or getComponent() is null and this throws.
        // The caller's T must match that class; the cast is unchecked.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** A tap on a screen's view; the looper runs first, as between a user's taps (ButterKnife lets one click through per frame). */
    static void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sets a field of the stand-in's member with that mobile (the state has no setter for it). */
    static void setMember(String mobile, String field, String value) throws Exception {
        // Every member with that mobile is changed, and a mobile that matches nobody changes
        // nothing without error. The field must be declared on State.Member and hold a String.
        for (State.Member m : server.state.members) {
            if (mobile.equals(get(m, "mobile"))) {
                Field f = State.Member.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(m, value);
            }
        }
    }

    /**
     * Reads a member's field by name, past its access modifier.
     */
    static Object get(State.Member m, String field) throws Exception {
        Field f = State.Member.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(m);
    }
}
