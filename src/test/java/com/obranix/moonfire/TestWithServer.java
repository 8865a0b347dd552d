package com.obranix.moonfire;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server stand-in behind the JVM's proxy, and waiting for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestWithServer {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: answers arrive from okhttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Moves the clock past Constant.CLICKTIME, so the next tap is not taken for a double click. */
    protected static void nextTap() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Constant.CLICKTIME + 1));
        SystemClock.uptimeMillis();
    }
}
