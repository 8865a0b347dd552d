package com.obranix.moonfire;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.Url;
import com.xuexiang.xhttp2.request.BaseRequest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server stand-in behind the JVM's proxy, and waiting for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestWithServer {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Requests the app sends to its real server address reach this server through the JVM's
        // proxy setting.
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        // One server is shared by every test of the class.
        server.stop();
    }

    /**
     * ButterKnife turns its bound clicks off after each click until the main looper runs again, and
     * NoDoubleClickUtils remembers the last tap: a test that ends right after a tap would leave the next
     * test's first tap swallowed. The member's store, the toasts and the stand-in's next bodies start empty too.
     */
    @Before
    public void freshTaps() {
        SPUtils.getInstance().clear();
        ShadowToast.reset();
        server.nextBody.clear();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "hasTap", false);
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "clickPass", false);
    }

    /** Runs the main looper until the condition holds: answers arrive from okhttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time. The looper is run each round, so answers posted from okhttp's
        // threads are handled before the check.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle runs only what is due now; it does not move the clock, so delayed posts need
            // idleFor.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits until none of the app's requests is in flight, and runs what their answers posted. */
    protected static void settle() throws Exception {
        // This is the app's own client, taken from BaseRequest's static CLIENT. Calls made through
        // another client, such as post() below, are not counted.
        okhttp3.Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getStaticField(BaseRequest.class, "CLIENT")).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        // A last idle runs what the final answer posted after its call ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared; an earlier toast with the same text does not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the activity starts next, once the stand-in has answered. */
    protected static Intent next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so each started screen is seen once. The
        // array lets the lambda keep the intent it got.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next screen the activity starts, checked to be that screen. */
    protected static Intent next(Activity from, Class<?> screen) throws Exception {
        Intent next = next(from);
        // This expects an explicit intent that names its screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The view with that id in an activity, a dialog or a view. */
    protected static View view(Object in, int id) {
        // Anything that is neither an Activity nor a Dialog is taken as a View.
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    /** A finger put down at (x0, y0) and lifted at (x1, y1): a tap when they are the same, else a drag. */
    protected static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Both events carry the same down time, with the lift 100 ms later and no move events in
        // between, so a drag is a single jump.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The phone's GPS reports a fix at (lat, lng). */
    protected static void locate(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // 10 m accuracy and the current time make it read as a fresh, exact fix.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        // The provider is enabled first, so listeners on GPS receive the fix.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    protected static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    /**
     * Signs a member in the way LoginActivity does, with the code the stand-in issued, and stores the
     * member's keys in SPUtils as LoginActivity stores them. Answers the member's data.
     */
    protected static JSONObject signIn(String mobile) throws Exception {
        // Asking for a code makes the server issue one, which is read back from
        // server.state.lastCode.
        post(Url.GETCODE, "{\"account\":\"" + mobile + "\"}");
        // mobile goes into the JSON as it is, so it must hold no quotes.
        JSONObject data = new JSONObject(post(Url.LOGIN, "{\"account\":\"" + mobile + "\",\"verify_code\":\""
                + server.state.lastCode + "\"}")).getJSONObject("data");
        for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is stored as a string and committed at once, so the app reads it
            // straight away.
            SPUtils.getInstance().put(key, data.optString(key), true);
        }
        return data;
    }

    /** A plain POST to the stand-in, as the app's own requests reach it. */
    protected static String post(String url, String json) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        // A fresh client, not the app's, so settle() does not wait for these calls. The response
        // is closed after its body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** A web view's request for url, of the page itself or of a part of it (a picture, a script). */
    protected static WebResourceRequest webRequest(boolean mainFrame, String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("isForMainFrame") ? mainFrame : m.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    /** The stand-in answers the next call to url's path with body as it is: empty, or text that is not JSON. */
    protected static void answerNext(String url, String body) {
        // Keyed by path alone: the host and the query do not matter.
        server.nextBody.put(java.net.URI.create(url).getPath(), body);
    }

    /** Moves the clock past Constant.CLICKTIME, so the next tap is not taken for a double click. */
    protected static void nextTap() {
        // idleFor moves the looper clock forward, so delayed posts due in that time also run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Constant.CLICKTIME + 1));
    }
}
