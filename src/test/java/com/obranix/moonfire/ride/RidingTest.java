/*
 * Runs the riding screen after a real unlock, with a new rider holding a 10.00 balance and a
 * different bike in each test. It checks the time and price display, the find-bike and support
 * buttons, and that a single location client and start marker survive a restart and periodic
 * reloads. It also checks that the stations come back after a far pan and the locate button, that
 * pause and continue swap, and that locking outside a station asks first. Asynchronous answers are
 * awaited through waitFor, settle and advancing the main looper, not with fixed sleeps.
 */
package com.obranix.moonfire.ride;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;

import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.RidingActivity;
import com.obranix.moonfire.activity.RidingPriceActivity;
import com.obranix.moonfire.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride screen, pause and continue, locking. */
public class RidingTest extends RideTestBase {

    @Test
    public void theRideShowsTimeAndPriceFindsTheBikeAndKeepsOneLocationClient() throws Exception {
        rider("10.00");
        // The controller is kept so the same activity can be paused, stopped and restarted later
        // in the test.
        ActivityController<RidingActivity> controller = Robolectric.buildActivity(RidingActivity.class, unlock("MF1003")).setup();
        RidingActivity riding = controller.get();
        waitFor(() -> "2.00".equals(text(riding, R.id.money)));
        assertEquals("MF1003", text(riding, R.id.bike_code));
        // The elapsed time shows only seconds, for example 00:00:03, because the ride has just
        // begun.
        assertTrue(text(riding, R.id.time).matches("00:00:\\d\\d"));
        tap(riding, R.id.riding_findcar);
        waitFor(() -> "MF1003正在鸣笛，请循声找车".equals(ShadowToast.getTextOfLatestToast()));
        tap(riding, R.id.top_right);
        assertEquals("联系客服", next(riding, WebViewActivity.class).getStringExtra("type"));
        // After a full stop and restart the GPS provider must still hold exactly one listener, so
        // coming back never adds a second location request.
        controller.pause().stop().restart().start().resume();
        LocationManager manager = (LocationManager) riding.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // The track is asked for every 10 s and reloads the stations: still one start marker (zIndex 100).
        for (int i = 0; i < 3; i++) {
            // Each pass advances the looper 10 s to trigger one track request, then settle lets
            // its answer and the station reload run; three passes give three reloads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            settle();
        }
        // The map's overlays are read by reflection. Exactly one with zIndex 100 means each reload
        // replaced the start marker rather than adding another.
        List<Overlay> overlays = ReflectionHelpers.getField(((MapView) riding.findViewById(R.id.map)).getMap(), "overlays");
        assertEquals(1, overlays.stream().filter(o -> (int) ReflectionHelpers.getField(o, "zIndex") == 100).count());
    }

    @Test
    public void theLocateButtonBringsTheStationsBackAfterAFarPan() throws Exception {
        rider("10.00");
        RidingActivity riding = ride(unlock("MF1002"));
        List<?> stations = ReflectionHelpers.getField(riding, "stationOverlaysList");
        // Each wait also lets the screen's station request in flight answer (checkNetAction).
        Callable<Boolean> idle = () -> !(Boolean) ReflectionHelpers.getField(riding, "checkNetAction");
        // near is the station count around the phone once no station request is in flight.
        waitFor(() -> idle.call() && !stations.isEmpty());
        int near = stations.size();
        MapView map = riding.findViewById(R.id.map);
        // Zooming out to level 10 makes the 150 px drag cover a long distance, which moves the
        // view away from the stations near the phone.
        map.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(10));
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        touch(map, x, y, x + 150, y + 150); // some 20 km
        // The pan must drop at least one station before the locate button is tried.
        waitFor(() -> idle.call() && stations.size() < near);
        tap(riding, R.id.riding_location);
        // One second of looper time lets the map's return to the phone's position run before the
        // stations are counted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> idle.call() && stations.size() == near);
    }

    @Test
    public void pauseAndContinueToggleTheRide() throws Exception {
        rider("10.00");
        RidingActivity riding = ride(unlock("MF1004"));
        tap(riding, R.id.btn_pause);
        // Each wait covers the server round trip before the other button becomes visible.
        waitFor(() -> riding.findViewById(R.id.btn_continue).getVisibility() == View.VISIBLE);
        tap(riding, R.id.btn_continue);
        waitFor(() -> riding.findViewById(R.id.btn_pause).getVisibility() == View.VISIBLE);
    }

    @Test
    public void lockingOutsideAStationAsksFirstThenPricesTheRide() throws Exception {
        rider("10.00");
        // This point lies outside station 1, so locking asks for confirmation before the ride is
        // priced.
        locate(30.2741, 120.1551);
        RidingActivity riding = ride(unlock("MF1001"));
        tap(riding, R.id.btn_stop);
        dialog(R.id.shownostation_txt, "您不在还车站点内，确定在当前位置还车吗？").findViewById(R.id.nostationsure).performClick();
        RidingPriceActivity bill = Robolectric.buildActivity(RidingPriceActivity.class, next(riding, RidingPriceActivity.class)).setup().get();
        waitFor(() -> "2.00".equals(text(bill, R.id.show_money)));
        assertEquals("MF1001", text(bill, R.id.bike_codes));
        // The bill shows the 10.00 balance and one available coupon, each in brackets.
        assertEquals("(10.00)", text(bill, R.id.yue_num));
        assertEquals("(1)", text(bill, R.id.coupon_number));
    }
}
