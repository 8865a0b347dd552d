/*
 * Tests stroller mode on the main map screen. A tap on walkbaby_btn without Bluetooth toasts and
 * opens Bluetooth settings. With Bluetooth on, the tap loads nearby stroller points as markers,
 * each with a circle. While a ride is open the scan button shows the riding icon and opens the
 * riding screen. Tapping a point opens its info window, and carmode_btn brings back the car
 * markers. shown turns the map's private overlay list into strings, so one assertion can check
 * kinds, order and counts together.
 */
package com.obranix.moonfire.baby;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.activity.MainActivity;
import com.obranix.moonfire.walkbaby.WalkBabyRidingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StrollerMapTest extends StrollerBase {

    /** What the map stand-in holds (it keeps its overlays unexposed, as the SDK does): "circle", or a marker's type and can/free counts. */
    private static List<String> shown(MapView map) throws Exception {
        // BaiduMap keeps its overlays in a private field, so the list is read by reflection.
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        List<String> out = new ArrayList<>();
        // Iterates a copy, so a load that changes the overlays during the loop cannot throw
        // ConcurrentModificationException.
        for (Object o : new ArrayList<>((List<?>) f.get(map.getMap()))) {
            Bundle e = o instanceof Marker ? ((Marker) o).getExtraInfo() : null;
            // Overlays that are not markers count as "circle". Markers without extra info are
            // skipped. Type 3 markers give "3 can/vehicle": can_number 4 and vehicle_number 2 give
            // "3 4/2". Any other type gives only its number, such as "1".
            if (!(o instanceof Marker)) out.add("circle");
            else if (e != null) out.add(e.getInt("type") == 3 ? "3 " + e.getInt("can_number") + "/" + e.getInt("vehicle_number") : "" + e.getInt("type"));
        }
        return out;
    }

    /** A phone without Bluetooth is asked for it, as one with Bluetooth off. */
    @Test
    public void strollerModeOnAPhoneWithoutBluetoothAsksForIt() throws Exception {
        member("13911000001");
        // With no Bluetooth adapter reported, the screen still asks to turn Bluetooth on rather
        // than refusing.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.walkbaby_btn).performClick();
        assertEquals("请打开手机蓝牙", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void strollerModeAsksForBluetoothThenShowsThePointsAndTheRide() throws Exception {
        member("13911000001");
        // A ride is opened first. This puts BB2005 out of its point, hence 1/1 below, and makes
        // the scan button show the riding icon.
        borrow("BB2005");
        // Permissions are granted before the activity is built, so it can locate at once instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // This location is next to the seeded points, so all three fall within the nearby query.
        locate(30.2741, 120.1551);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MapView map = main.findViewById(R.id.map);
        // Car mode shows type 1 markers. The first tap waits for those and a known location before
        // switching.
        waitFor(() -> Constant.latLng != null && shown(map).contains("1")); // the stations' answer in flight is in

        main.findViewById(R.id.walkbaby_btn).performClick();
        assertEquals("请打开手机蓝牙", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Turning Bluetooth on is all that changes between the refused tap and the accepted one.
        BluetoothAdapter.getDefaultAdapter().enable();
        nextTap();
        main.findViewById(R.id.walkbaby_btn).performClick();
        // The three points near by, each with its circle: 4 strollers and 2 places free, 1 and 1 (BB2005 is out), 0 and 3.
        waitFor(() -> shown(map).contains("3 0/3"));
        // Each point's circle is added just before its marker, in the order the server lists the
        // points.
        assertEquals("[circle, 3 4/2, circle, 3 1/1, circle, 3 0/3]", shown(map).toString());
        ImageView scan = main.findViewById(R.id.walk_baby_scan);
        // The scan button swaps to the ridings drawable only once the open ride is known.
        waitFor(() -> shadowOf(scan.getDrawable()).getCreatedFromResId() == R.drawable.ridings);

        // The projection gives the screen pixel of the first point. The touch lands 5 pixels above
        // it.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(30.2743, 120.1553));
        touch(map, p.x, p.y - 5, p.x, p.y - 5);
        // The tapped point's window is up (it is a picture of walkbaby_ask: 可借车 / 可还车 from the counts above).
        Field window = BaiduMap.class.getDeclaredField("infoWindow");
        window.setAccessible(true);
        assertNotNull(window.get(map.getMap()));

        nextTap();
        // With a ride open, scanning leads to the riding screen rather than the scanner.
        main.findViewById(R.id.walk_baby_scan).performClick();
        assertEquals(WalkBabyRidingActivity.class.getName(), next(main).getComponent().getClassName());

        nextTap();
        main.findViewById(R.id.carmode_btn).performClick();
        // Car mode is back when type 1 markers return and no "3 " stroller marker is left.
        waitFor(() -> shown(map).contains("1") && !shown(map).toString().contains("3 "));
        controller.pause().stop().destroy();
    }
}
