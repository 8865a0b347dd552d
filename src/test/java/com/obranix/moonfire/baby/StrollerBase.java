package com.obranix.moonfire.baby;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.TestWithServer;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.walkbaby.WalkBabyDespoitActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;




/** What the stroller tests share. Each test class has its own stand-in, so its strollers start where the stand-in seeds them. */
public abstract class StrollerBase extends TestWithServer {
    /**
     * Name of the point seeded at 30.2743,120.1553. A stroller locked there reads it as both start
     * and end of the trip.
     */
    static final String POINT1 = "杭州市下城区武林广场童车点";

    /**
     * Constant's fields are static and outlive a test, and so does PayTask's scripted answer.
     * Clear them so one test's location, mode or payment result never reaches the next.
     */
    @Before
    public void reset() throws Exception {
        Constant.latLng = null;
        Constant.MODE = 1;
        Constant.TYPE = 1;
        PayTask.setTestAnswer(null);
    }

    /** A member with a paid deposit, signed in. */
    static void member(String mobile) throws Exception {
        // The deposit is recorded before signing in. unlockingNeedsAPaidDeposit signs in without
        // it to get the refusal.
        server.recordPayment(mobile, "99.00", null);
        signIn(mobile);
    }

    static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come in name/value pairs. An odd count throws on the last name.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Borrows a stroller on the pay screen as BabyCaptureActivity opens it: unlocked, WeChat unpaid. */
    static WalkBabyDespoitActivity borrow(String number) throws Exception {
        WalkBabyDespoitActivity pay = start(WalkBabyDespoitActivity.class, "devicenumber", number, "isRomote", "1", "money", "2.00");
        // Forget earlier toasts so the wait below matches the one this confirm raises.
        ShadowToast.reset();
        pay.findViewById(R.id.click_yes).performClick();
        // The WeChat toast ends the confirm, which means the unlock has been answered. After it,
        // the point counts one stroller fewer.
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        nextTap();
        return pay;
    }

    /** The stroller's lock reports it was locked at (lat, lng); answers the server's reply. */
    static JSONObject lock(String number, double lat, double lng) throws Exception {
        // The lock sends "lng,lat", longitude first, though this method takes lat then lng. For
        // example, lock(n, 30.2743, 120.1553) sends "120.1553,30.2743".
        return new JSONObject(post(Url.BABYBASE_URL + "/api.php/v3.Device/lock",
                "{\"number\":\"" + number + "\",\"gps\":\"" + lng + "," + lat + "\"}"));
    }
}
