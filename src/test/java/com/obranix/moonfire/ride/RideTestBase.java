package com.obranix.moonfire.ride;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obranix.moonfire.R;
import com.obranix.moonfire.TestWithServer;
import com.obranix.moonfire.activity.AuthActivity;
import com.obranix.moonfire.activity.CouponListActivity;
import com.obranix.moonfire.activity.RidingActivity;
import com.obranix.moonfire.activity.RidingPriceActivity;
import com.obranix.moonfire.activity.ScanInfoActivity;
import com.obranix.moonfire.util.NoDoubleClickUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rider's steps through the ride screens, against the server stand-in: each test class gets a
 * fresh stand-in (its own bikes), each test a new member. The phone: location inside station 1,
 * permissions granted, Bluetooth off, sounds playable.
 */
abstract class RideTestBase extends TestWithServer {
    /** Inside station 1 (武林广场站). */
    static final double LAT = 30.2745, LNG = 120.1560;
    /**
     * The counter is shared by every test class in the run, so member numbers never repeat within
     * a run.
     */
    private static int serial;

    @Before
    public void phone() {
        // Location and camera are granted up front so no screen stops to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // Any sound reports a length of 1000 ms and is ready with no delay, so it plays instead of
        // failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Bluetooth starts off. Tests that need it turn it on.
        BluetoothAdapter.getDefaultAdapter().disable();
        locate(LAT, LNG);
    }

    static String member() {
        // %04d pads to at least four digits: 1 gives 13900000001. From 10000 on, the number grows
        // longer, for example 139000010000.
        return String.format("1390000%04d", ++serial);
    }

    /** A new member signed in, with real name, deposit and this balance. */
    static String rider(String balance) throws Exception {
        String me = member();
        signIn(me);
        realName();
        // Records a deposit of 99.00 and the given balance.
        server.recordPayment(me, "99.00", balance);
        return me;
    }

    static void realName() throws Exception {
        // isBackAuth "1" is the extra ScanInfoActivity sends when it opens this screen.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, new Intent().putExtra("isBackAuth", "1")).setup().get();
        ((EditText) auth.findViewById(R.id.auth_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.auth_card)).setText("33010619900101123X");
        tap(auth, R.id.auth_submit);
        // The screen finishes once the server has accepted the name.
        waitFor(auth::isFinishing);
    }

    /** ScanInfoActivity as CaptureActivity opens it for a scanned code, once the bike is shown. */
    static ScanInfoActivity scanInfo(String number) throws Exception {
        ScanInfoActivity scan = Robolectric.buildActivity(ScanInfoActivity.class, scanned(number)).setup().get();
        waitFor(() -> number.equals(text(scan, R.id.number)));
        return scan;
    }

    static Intent scanned(String number) {
        // These are the extras CaptureActivity passes on for a scanned code.
        return new Intent(RuntimeEnvironment.getApplication(), ScanInfoActivity.class).putExtra("devicenumber", number)
                .putExtra("isRomote", "1").putExtra("vehicle_status", "1").putExtra("lat", LAT).putExtra("lng", LNG);
    }

    /** Unlocks the bike from its info screen; answers the riding screen's intent. */
    static Intent unlock(String number) throws Exception {
        ScanInfoActivity scan = scanInfo(number);
        tap(scan, R.id.start_car);
        return next(scan, RidingActivity.class);
    }

    /** The riding screen, once its map has loaded and the first price came. */
    static RidingActivity ride(Intent intent) throws Exception {
        RidingActivity riding = Robolectric.buildActivity(RidingActivity.class, intent).setup().get();
        // A non-empty money field means the first price has arrived.
        waitFor(() -> text(riding, R.id.money).length() > 0);
        return riding;
    }

    /** Rides the bike and locks it where the phone is: the bill screen, once it shows the price. */
    static RidingPriceActivity bill(String number) throws Exception {
        RidingActivity riding = ride(unlock(number));
        // The phone is still at LAT, LNG inside station 1, so the screen asks nothing before
        // pricing. A location outside a station brings up a question first.
        tap(riding, R.id.btn_stop);
        RidingPriceActivity bill = Robolectric.buildActivity(RidingPriceActivity.class, next(riding, RidingPriceActivity.class)).setup().get();
        // A "." in show_money means the price is on screen.
        waitFor(() -> text(bill, R.id.show_money).contains("."));
        return bill;
    }

    /** The coupon list the bill opened, once it shows its coupons. */
    static CouponListActivity coupons(RidingPriceActivity bill) throws Exception {
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, next(bill, CouponListActivity.class)).setup().get();
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildCount() > 0);
        return list;
    }

    /** Taps the list's confirm and hands its result to the bill, as the system does. */
    static void confirm(CouponListActivity list, RidingPriceActivity bill) {
        tap(list, R.id.top_right);
        // The bill opened the list with list.getIntent(), so handing that same intent back lets
        // the bill match the result to its request.
        shadowOf(bill).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** A tap after the last one has settled (ButterKnife's and NoDoubleClickUtils' guards). */
    static void tap(Object in, int id) {
        nextTap();
        view(in, id).performClick();
    }

    /** The latest dialog, once it shows that message in that view. */
    static Dialog dialog(int id, String message) throws Exception {
        // The check waits for the view and the message, not just for any dialog, because an
        // earlier dialog may still be the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null
                && message.equals(text(ShadowDialog.getLatestDialog(), id)));
        return ShadowDialog.getLatestDialog();
    }

    /** A member's field as the server holds it. */
    static String field(String mobile, String key) {
        // Gson reads any field of a member by name. The result is null when no member has that
        // mobile, and the key has to exist on the member.
        for (Object m : server.state.members) {
            JsonObject o = new Gson().toJsonTree(m).getAsJsonObject();
            if (mobile.equals(o.get("mobile").getAsString())) return o.get(key).getAsString();
        }
        return null;
    }
}
