package com.obranix.moonfire.message;

import android.content.Intent;
import android.os.Environment;

import com.obranix.moonfire.TestWithServer;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.Url;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message, fault report and violation tests: a signed-out start and the steps they share. */
public abstract class MessageTestBase extends TestWithServer {

    /** Waits for the app to start that screen (other intents, such as permission requests, are passed over). */
    static Intent started(Class<?> screen) throws Exception {
        // One-slot arrays let the lambdas write results back.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the started intents until a match; the intents passed over are used up, and
            // those after the match stay queued.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Image files in the phone's Pictures folder, for the picture picker. */
    static void pictures(int n) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder must exist before ImageIO writes into it.
        dir.mkdirs();
        // Black 64x48 PNGs named p0.png, p1.png and so on.
        for (int i = 0; i < n; i++) ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "p" + i + ".png"));
    }

    /** A new member's locked ride (order) made through the app's own client: real name, deposit, unlock, lock in a station. */
    static String finishedOrder(String mobile) throws Exception {
        signIn(mobile);
        // Order matters: real name, then a recorded deposit payment, then unlock and lock, so each
        // step finds the member ready.
        call(Url.AUTH, "{\"name\":\"张三\",\"card\":\"33010619900101123X\"}");
        server.recordPayment(mobile, "99.00", "10.00");
        call(Url.UNLOCK, "{\"vehicle_id\":\"1001\"}");
        // Locks at the given gps with type "0"; the reply's order_id identifies the ride.
        return call(Url.STOP, "{\"vehicle_id\":\"1001\",\"gps\":\"120.1560,30.2745\",\"type\":\"0\"}").getJSONObject("data").getString("order_id");
    }

    /** A call of the signed-in member through the app's client; answers the reply, which must be a success. */
    static JSONObject call(String url, String json) throws Exception {
        String[] answer = new String[1];
        XHttpRequest.getInstance().postRequests(url, json, new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                answer[0] = result;
            }

            @Override
            public void failedRequest(String errMsg) {
                // A failed request is stored as "{}" so the wait ends and the status check fails.
                answer[0] = "{}";
            }
        });
        waitFor(() -> answer[0] != null);
        JSONObject o = new JSONObject(answer[0]);
        // The raw reply is the failure message.
        assertEquals(answer[0], "1000", o.optString("status"));
        return o;
    }
}
