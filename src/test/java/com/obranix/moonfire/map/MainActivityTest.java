/*
 * Drives the map screen under Robolectric against the local test server, one scenario per test:
 * locating the user, drawing the service area, stations and loose bikes, the station and bike
 * cards, the scan button, ads, unread messages, login on start, the update offer and the main
 * buttons. Setup grants location and camera, resets stored preferences, the static Constant
 * fields, toasts and the static double-tap flag; teardown idles the main looper, dismisses dialogs
 * and destroys the activity. Tests start the screen through startMap, which tears down any earlier
 * instance first, then poll BaiduMap's private overlay list by reflection for markers and lines.
 * Static Url fields and shared server state changed by a test are restored in finally blocks so
 * later tests see the defaults.
 */
package com.obranix.moonfire.map;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.TestWithServer;
import com.obranix.moonfire.activity.AdWebViewActivity;
import com.obranix.moonfire.activity.BikePointListActivity;
import com.obranix.moonfire.activity.CustomerWebViewActivity;
import com.obranix.moonfire.activity.LoginActivity;
import com.obranix.moonfire.activity.MainActivity;
import com.obranix.moonfire.activity.MessageActivity;
import com.obranix.moonfire.activity.MyActivity;
import com.obranix.moonfire.activity.RidingActivity;
import com.obranix.moonfire.activity.RidingPriceActivity;
import com.obranix.moonfire.activity.ScanInfoActivity;
import com.obranix.moonfire.update.DownloadService;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screen as the phone shows it: the user at LAT, LNG inside the stand-in's area, on a 3x screen. */
@Config(qualifiers = "xxhdpi")
public class MainActivityTest extends TestWithServer {
    /**
     * The position handed to locate in setup; tests compare the map centre to it within 1e-9, so
     * after a fix the map target must equal this point exactly.
     */
    private static final double LAT = 30.2741, LNG = 120.1551;
    /**
     * Compared with equals against the latest toast, so it must match the screen's failure toast
     * character for character.
     */
    private static final String NET_ERROR = "网络异常，请稍后再试";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    /**
     * Null between tests; closeMap checks it so teardown only destroys an activity that was
     * actually built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MapView map;

    /**
     * Runs before each test so no stored position, area, mode or toast leaks from an earlier one;
     * the beforeTheFirstFix test relies on Constant.latLng starting null.
     */
    @Before
    public void phone() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        locate(LAT, LNG);
        SPUtils.getInstance().clear();
        Constant.latLng = null;
        // Chained assignment: both TYPE and MODE become 1.
        Constant.TYPE = Constant.MODE = 1;
        // Without this reset getTextOfLatestToast could return a toast left over from an earlier
        // test.
        ShadowToast.reset();
        forgetTaps();
    }

    /** Closes the map as Android does, its windows with it; runs what the screen left queued. */
    @After
    public void closeMap() throws Exception {
        // Order matters: queued main-looper work runs while the screen still exists, then its
        // dialogs go, then the lifecycle is wound down pause, stop, destroy. startMap also calls
        // this, so a second startMap in one test replaces the first screen.
        forgetTaps();
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    @Test
    public void theMapLocatesTheUserAndDrawsTheAreaAndTheStations() throws Exception {
        // The nearest station comes without an outline: the stations after it are still drawn.
        State.Station bare = gson.fromJson("{fixed_id:9,name:'无边界站',blat:30.2741,blng:120.1551}", State.Station.class);
        // Added to the shared server state and removed in finally, so the extra station is seen
        // only by this test.
        server.state.stations.add(bare);
        try {
            startMap();
            // Two station markers and the area line must both be drawn before the assertions below
            // can read them.
            waitFor(() -> markers(1).size() == 2 && area() != null);
        } finally {
            server.state.stations.remove(bare);
        }
        assertEquals(LAT, map.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(LNG, map.getMap().getMapStatus().target.longitude, 1e-9);
        assertEquals(18f, map.getMap().getMapStatus().zoom, 0);
        assertEquals("1", SPUtils.getInstance().getString("area_id"));
        List<LatLng> ring = area();
        // The area line is a closed ring: its first and last points coincide in both latitude and
        // longitude.
        assertEquals(ring.get(0).latitude, ring.get(ring.size() - 1).latitude, 0);
        assertEquals(ring.get(0).longitude, ring.get(ring.size() - 1).longitude, 0);
        assertEquals("2", marker(1, "fixed_id", 1).getExtraInfo().getString("vehicle_number"));
        assertEquals("1", marker(1, "fixed_id", 2).getExtraInfo().getString("vehicle_number"));
        List<Object> fills = new ArrayList<>();
        for (Object polygon : options(PolygonOptions.class)) fills.add(field(polygon, "fillColor"));
        // Collections.frequency counts the polygon fills of each colour: exactly two of the first,
        // one of the second.
        assertEquals(2, Collections.frequency(fills, Color.argb(46, 244, 225, 5)));
        assertEquals(1, Collections.frequency(fills, Color.argb(46, 255, 0, 0)));
        assertEquals(1, markers(0).size());
    }

    /**
     * After switching to bike mode the station markers (type 1) are gone and each bike marker's
     * icon is the very bitmap object the activity keeps for its battery state, checked with
     * assertSame.
     */
    @Test
    public void looseBikesShowTheMarkerTheirBatteryGivesAndAPanReloadsThem() throws Exception {
        startStations();
        main.findViewById(R.id.ele_car_mode).performClick();
        waitFor(() -> markers(2).size() == 2);
        assertTrue(markers(1).isEmpty());
        Marker full = marker(2, "vehicle_id", 1004);
        assertSame(field(main, "bitD_FullCarEle"), field(full, "icon"));
        assertSame(field(main, "bitD_NoCarEle"), field(marker(2, "vehicle_id", 1005), "icon"));

        // Dragging the finger 200 px left pans the map east, so the new centre's longitude exceeds
        // LNG; Constant.latLng follows the map target.
        drag(-200, 0);
        assertEquals(map.getMap().getMapStatus().target, Constant.latLng);
        assertTrue(Constant.latLng.longitude > LNG);
        // A reload builds new Marker objects, so the old marker for bike 1004 no longer being in
        // the list proves the pan reloaded the bikes.
        waitFor(() -> markers(2).size() == 2 && !markers(2).contains(full));
    }

    @Test
    public void aFailedLoadLeavesTheModeButtonsAndThePanReloadWorking() throws Exception {
        startStations();
        View stations = main.findViewById(R.id.network_ele_mode), bikes = main.findViewById(R.id.ele_car_mode);
        String network = Url.GETNETWORK;
        // Url fields are static, so the unreachable address is swapped in only inside try and
        // restored in finally for every later test.
        Url.GETNETWORK = Url.BASE_URL + "/api.php/Vehicle/unreachable";
        try {
            drag(0, 100);
            waitFor(() -> NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Url.GETNETWORK = network;
        }
        // Kept so the wait below can tell a reloaded station list from the one drawn at start.
        Marker station = markers(1).get(0);
        drag(0, -100);
        waitFor(() -> markers(1).size() == 2 && !markers(1).contains(station));
        // The latest toast is still the network error from the first failure; without this reset
        // the next wait would pass at once.
        ShadowToast.reset();
        nextTap();
        String nearby = Url.GETNEARBY_BIKE;
        Url.GETNEARBY_BIKE = Url.BASE_URL + "/api.php/Vehicle/unreachable";
        try {
            bikes.performClick();
            waitFor(() -> NET_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Url.GETNEARBY_BIKE = nearby;
        }
        // Both mode buttons stay enabled after a failed load, so the user can switch again.
        assertTrue(stations.isEnabled() && bikes.isEnabled());
        drag(0, 100);
        waitFor(() -> markers(2).size() == 2);
    }

    /**
     * With location denied the screen has no fix, so stations must come from the stored userLat
     * and userLng strings.
     */
    @Test
    public void beforeTheFirstFixTheStationsLoadAroundTheLastStoredPositionAndAGrantLocatesTheUser() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SPUtils.getInstance().put("userLat", String.valueOf(LAT));
        SPUtils.getInstance().put("userLng", String.valueOf(LNG));
        startMap();
        main.findViewById(R.id.carmode_btn).performClick();
        waitFor(() -> markers(1).size() == 2);

        assertNull(Constant.latLng);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric does not deliver permission results by itself, so the callback is called
        // directly after granting.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> Constant.latLng != null);
        assertEquals(LAT, map.getMap().getMapStatus().target.latitude, 1e-9);
    }

    /**
     * The expected 97 equals the straight-line distance from the user: 0.0004° of latitude is
     * about 44 m and 0.0009° of longitude at this latitude about 87 m, whose hypotenuse rounds to
     * 97.
     */
    @Test
    public void aStationShowsItsCardAndWalkingRouteAndOneOfItsBikesCanBeUsed() throws Exception {
        signIn("13800000504");
        startStations();
        tap(30.2745, 120.1560);
        waitFor(() -> route() != null);
        assertEquals("武林广场站", text(main, R.id.show_name_address));
        assertEquals("杭州市下城区武林广场", text(main, R.id.address));
        assertEquals("2", text(main, R.id.bike_number));
        assertEquals("97", text(main, R.id.distance));
        assertEquals("4", text(main, R.id.min));
        // The walking route runs from the user's position to the tapped station.
        List<LatLng> route = route();
        assertEquals(LAT, route.get(0).latitude, 1e-9);
        assertEquals(120.1560, route.get(route.size() - 1).longitude, 1e-9);

        main.findViewById(R.id.see_bike_point).performClick();
        Intent list = next(main);
        assertEquals("1", list.getStringExtra("fixed_id"));
        // The list screen is built from the very intent the map started, so the fixed_id it
        // carries drives what it loads.
        BikePointListActivity station = Robolectric.buildActivity(BikePointListActivity.class, list).setup().get();
        RecyclerView rows = station.findViewById(R.id.recycleview);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("MF1001", text(rows.getChildAt(0), R.id.number));
        rows.getChildAt(0).findViewById(R.id.use).performClick();
        shown(R.id.start_car_ok).findViewById(R.id.start_car_ok).performClick();
        Intent use = next(station);
        assertEquals(ScanInfoActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("MF1001", use.getStringExtra("devicenumber"));
        assertEquals("2", use.getStringExtra("isRomote"));

        // A copy of the list intent with another fixed_id; that station has no bikes, so the list
        // shows a single row with the empty-data text, found by findText.
        BikePointListActivity empty = Robolectric.buildActivity(BikePointListActivity.class,
                new Intent(list).putExtra("fixed_id", "3")).setup().get();
        RecyclerView none = empty.findViewById(R.id.recycleview);
        waitFor(() -> none.getChildCount() == 1 && "暂无数据".contentEquals(((TextView) findText(none)).getText()));
    }

    /**
     * Likewise 116 equals the straight-line distance: 0.0007° of latitude is about 78 m and
     * 0.0009° of longitude about 87 m.
     */
    @Test
    public void aLooseBikeShowsItsCardAndItsLockOpensAfterLogin() throws Exception {
        startBikes();
        tap(30.27480, 120.15420);
        waitFor(() -> route() != null);
        assertEquals("车辆编号：MF1004", text(main, R.id.number));
        assertEquals("88", text(main, R.id.bike_power));
        assertEquals("116", text(main, R.id.walk_distance));
        assertEquals("5", text(main, R.id.walk_min));

        main.findViewById(R.id.open_lock).performClick();
        // Without a login, the lock button opens the login screen instead of the confirm dialog.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        signIn("13800000505");
        nextTap();
        main.findViewById(R.id.open_lock).performClick();
        shown(R.id.start_car_ok).findViewById(R.id.start_car_ok).performClick();
        Intent open = next(main);
        assertEquals(ScanInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1004", open.getStringExtra("vehicle_id"));
        assertEquals("MF1004", open.getStringExtra("devicenumber"));
        assertEquals("2", open.getStringExtra("isRomote"));
    }

    /**
     * Moving the user to 0.0001° of latitude from the bike gives about 11 m; at this distance no
     * walking route line is drawn.
     */
    @Test
    public void aBikeWithin20MetresShowsItsDistanceInMetres() throws Exception {
        locate(30.27470, 120.15420);
        startBikes();
        tap(30.27480, 120.15420);
        assertEquals("11", text(main, R.id.walk_distance));
        assertEquals("1", text(main, R.id.walk_min));
        assertNull(route());
    }

    /**
     * The same button leads to four different screens depending on the member's state: not signed
     * in, signed in, riding, and a finished ride.
     */
    @Test
    public void theScanButtonLeadsToLoginTheScannerTheRideOrItsBill() throws Exception {
        startMap();
        View scan = main.findViewById(R.id.scan);
        scan.performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        String mobile = "13800000506";
        signIn(mobile);
        nextTap();
        scan.performClick();
        Intent capture = next(main);
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals("1", capture.getStringExtra("camflag"));

        // The member's state is changed by direct calls to the server, so only the scan button's
        // branching is under test here.
        call(Url.AUTH, "{\"name\":\"张三\",\"card\":\"11010519491231002X\"}");
        server.recordPayment(mobile, "99.00", "20.00");
        String order = new JSONObject(call(Url.UNLOCK, "{\"vehicle_id\":\"1004\"}")).getJSONObject("data").getString("order_id");
        nextTap();
        scan.performClick();
        Intent riding = next(main);
        assertEquals(RidingActivity.class.getName(), riding.getComponent().getClassName());
        assertEquals(order, riding.getStringExtra("order_id"));
        assertEquals("1004", riding.getStringExtra("vehicle_id"));
        assertEquals("1", riding.getStringExtra("vehicle_status"));

        // Stopping the ride moves the scan button's target from the ride to its bill, which names
        // the same order.
        call(Url.STOP, "{\"vehicle_id\":\"1004\",\"gps\":\"120.15420,30.27480\",\"type\":\"2\"}");
        nextTap();
        scan.performClick();
        Intent bill = next(main);
        assertEquals(RidingPriceActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(order, bill.getStringExtra("id"));
        assertEquals("MF1004", bill.getStringExtra("number"));
    }

    @Test
    public void popUpAdsAndTheTopBannerOpenTheirPagesAndClose() throws Exception {
        State.Ad second = gson.fromJson("{ad_id:'4',type:'2',title:'骑行送券',picture:'https://service.example/uploads/ad4.png',"
                + "link_url:'https://service.example/index.php/Ad/details?ad_id=4'}", State.Ad.class);
        State.Ad top = gson.fromJson("{ad_id:'5',type:'3',title:'新人礼包',picture:'https://service.example/uploads/ad5.png',"
                + "link_url:'https://service.example/index.php/Ad/details?ad_id=5'}", State.Ad.class);
        // Both ads are added to the shared server state and removed in finally, so only this test
        // sees them.
        server.state.ads.add(second);
        server.state.ads.add(top);
        try {
            startMap();
            waitFor(() -> shown(R.id.viewpager) != null && main.findViewById(R.id.top_viewpager).getVisibility() == View.VISIBLE);
        } finally {
            server.state.ads.remove(second);
            server.state.ads.remove(top);
        }
        Dialog ads = shown(R.id.viewpager);
        ViewPager pages = ads.findViewById(R.id.viewpager), topPages = main.findViewById(R.id.top_viewpager);
        waitFor(() -> pages.getChildCount() > 0);
        waitFor(() -> pages.getCurrentItem() >= 3 && topPages.getCurrentItem() >= 3); // each turns every 2 s
        // The first page's click opens the ad's web page whose URL is checked by its prefix only,
        // since the pager may have turned to either ad.
        pages.getChildAt(0).performClick();
        Intent page = next(main);
        assertEquals(AdWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("https://service.example/index.php/Ad/details?ad_id="));
        ads.findViewById(R.id.close).performClick();
        assertFalse(ads.isShowing());

        View banner = main.findViewById(R.id.top_viewpager);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.top_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void unreadMessagesShowTheDotAndTheLauncherBadge() throws Exception {
        // A launcher answering HOME and the badge action gives the badge broadcast a receiver to
        // target.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        signIn("13800000508");
        startMap();
        View dot = main.findViewById(R.id.unread_msg);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // The newest broadcast is the badge update; its count of 1 matches the single unread
        // message.
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(1, badge.getIntExtra("badge_count", 0));

        String id = new JSONObject(call(Url.MESSGAE, "{\"p\":\"1\"}")).getJSONArray("data").getJSONObject(0).getString("messages_id");
        call(Url.READMESSAGE, "{\"messages_id\":\"" + id + "\"}");
        // The event makes the screen query the unread count again after the message was marked
        // read.
        EventBus.getDefault().post(EventBusConstants.REFRESH_UNREAD_MSG);
        waitFor(() -> dot.getVisibility() == View.GONE);
    }

    /**
     * signIn returns the member record whose nickname the screen should store again when it
     * starts.
     */
    @Test
    public void eachMapStartLogsInAgainAndAnOverSessionOpensLogin() throws Exception {
        JSONObject member = signIn("13800000509");
        // Written with commit so the stale nickname is stored before the screen starts and must be
        // replaced by the server's.
        SPUtils.getInstance().put(Constant.NICKENAME, "旧昵称", true);
        startMap();
        waitFor(() -> member.getString("nickname").equals(SPUtils.getInstance().getString(Constant.NICKENAME)));

        // An expired token makes the start-up login fail: the screen opens login, finishes itself
        // and clears the stored member id.
        SPUtils.getInstance().put(Constant.TOKEN, "expired", true);
        startMap();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", SPUtils.getInstance().getString(Constant.MEMBER_ID));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        // Restored in finally, so every other test sees version 1.0 and no update offer.
        server.state.version = "1.1";
        DownloadService service = Robolectric.buildIntentService(DownloadService.class).create().get();
        DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service.onBind(null);
        // Registers the service's binder so the screen's bindService receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), binder);
        try {
            startMap();
            waitFor(() -> shown(R.id.update_app_title) != null);
        } finally {
            server.state.version = "1.0";
        }
        Dialog offer = shown(R.id.update_app_title);
        assertEquals("发现新版本 1.1", text(offer.findViewById(R.id.update_app_title)));
        offer.findViewById(R.id.update_app_ok).performClick();
        Dialog progress = shown(R.id.dialog_download_pross_tv_update_reamrk);
        assertEquals("连接服务器中,请等待...", text(progress.findViewById(R.id.dialog_download_pross_tv_update_reamrk)));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("https://service.example/uploads/moonfire-1.1.apk", download.getStringExtra(DownloadService.EXTRA_APK_PATH));

        // The stand-in's file is no package signed like the app: it is fetched, then refused.
        service.onStartCommand(download, 0, 1);
        waitFor(() -> !progress.isShowing() && binder.getDownloadExceptionInfo() != null);
        assertEquals("java.io.IOException: APK signature does not match the installed application", binder.getDownloadExceptionInfo());
    }

    @Test
    public void theButtonsOpenTheirScreensMoveTheMapAndBackTwiceExits() throws Exception {
        startStations();
        assertEquals(LoginActivity.class.getName(), click(R.id.message).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(R.id.menu).getComponent().getClassName());
        assertEquals(CustomerWebViewActivity.class.getName(), click(R.id.custom).getComponent().getClassName());
        signIn("13800000511");
        assertEquals(MessageActivity.class.getName(), click(R.id.message).getComponent().getClassName());
        assertEquals(MyActivity.class.getName(), click(R.id.menu).getComponent().getClassName());

        // Each zoom button changes the level by one step from 18.
        click(R.id.bigger);
        assertEquals(19f, map.getMap().getMapStatus().zoom, 0);
        click(R.id.smaller);
        assertEquals(18f, map.getMap().getMapStatus().zoom, 0);
        for (int i = 0; i < 8; i++) click(R.id.smaller);
        drag(150, 150); // some 20 km away: no stations there
        waitFor(() -> markers(1).isEmpty());
        click(R.id.location);
        // Lets main-looper work posted within 800 ms run before the map centre is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(LAT, map.getMap().getMapStatus().target.latitude, 1e-9);
        waitFor(() -> markers(1).size() == 2);

        // The first back press only shows a toast; a second one finishes the screen and kills the
        // process.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // ---- the phone and the map ----

    /** A tap of another test, on its own clock, is no double tap of the next one (NoDoubleClickUtils is static). */
    private static void forgetTaps() throws Exception {
        // Reflection clears the private static flag, since the utility keeps it across tests.
        Field tapped = NoDoubleClickUtils.class.getDeclaredField("hasTap");
        tapped.setAccessible(true);
        tapped.set(null, false);
    }

    /**
     * setup runs create, start and resume; nextTap follows so the test's first click is not taken
     * for a double tap.
     */
    private void startMap() throws Exception {
        closeMap();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        map = main.findViewById(R.id.map);
        nextTap();
    }

    /**
     * The start-up station load puts two station markers on the map before a test goes on.
     */
    private void startStations() throws Exception {
        startMap();
        waitFor(() -> markers(1).size() == 2);
    }

    /**
     * Stations load first, then the bike-mode button switches the map to loose bikes; nextTap
     * follows, as after every click sequence here.
     */
    private void startBikes() throws Exception {
        startStations();
        main.findViewById(R.id.ele_car_mode).performClick();
        waitFor(() -> markers(2).size() == 2);
        nextTap();
    }

    /** A tap on a view of the map screen; answers the screen it opened, if any. */
    private Intent click(int id) {
        nextTap();
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** A finger tap just above a point of the map, where a marker's icon stands. */
    private void tap(double lat, double lng) {
        // Projects the point to screen pixels and touches 10 px higher, where the marker's icon is
        // drawn.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        touch(map, p.x, p.y - 10, p.x, p.y - 10);
    }

    /** A finger drag by (dx, dy) from the map's centre. */
    private void drag(float dx, float dy) {
        // On a map 1080 px wide and 1920 high, drag(-200, 0) moves the finger from (540, 960) to
        // (340, 960).
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        touch(map, x, y, x + dx, y + dy);
    }

    @SuppressWarnings("unchecked")
    private List<Object> overlays() throws Exception {
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        // Copied into a new list, so the caller iterates a snapshot even if the map changes its
        // overlays meanwhile.
        return new ArrayList<>((List<Object>) overlays.get(map.getMap()));
    }

    /** The markers whose extras have that type (0: markers without extras). */
    private List<Marker> markers(int type) throws Exception {
        List<Marker> markers = new ArrayList<>();
        for (Object o : overlays()) {
            // A marker with no extras counts as type 0; one whose extras lack "type" also reads 0,
            // since Bundle.getInt defaults to 0.
            if (o instanceof Marker && (((Marker) o).getExtraInfo() == null ? 0 : ((Marker) o).getExtraInfo().getInt("type")) == type) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    private Marker marker(int type, String key, int id) throws Exception {
        // Returns the first match by that key; if none, the AssertionError names the key and id
        // sought.
        for (Marker m : markers(type)) if (m.getExtraInfo().getInt(key) == id) return m;
        throw new AssertionError("no marker " + key + " " + id);
    }

    private List<Object> options(Class<?> type) throws Exception {
        List<Object> options = new ArrayList<>();
        // Keeps the options of overlays whose options are of the given class, in overlay order;
        // field() throws if an overlay has no options field.
        for (Object o : overlays()) if (type.isInstance(field(o, "options"))) options.add(field(o, "options"));
        return options;
    }

    /** The points of the line of that width: 14 the service area, 10 the walking route. */
    @SuppressWarnings("unchecked")
    private List<LatLng> line(int width) throws Exception {
        // Returns the first line of that width, or null while none is drawn, so waitFor can poll
        // until it appears.
        for (Object line : options(PolylineOptions.class)) if ((int) field(line, "width") == width) return (List<LatLng>) field(line, "points");
        return null;
    }

    private List<LatLng> area() throws Exception {
        return line(14);
    }

    private List<LatLng> route() throws Exception {
        return line(10);
    }

    // ---- helpers ----

    private static Object field(Object o, String name) throws Exception {
        // Walks from the runtime class up the superclass chain until the field is found; once the
        // class whose superclass is null also lacks it, the NoSuchFieldException is rethrown.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** The dialog on screen that holds that view. */
    private static Dialog shown(int id) {
        // Returns the first dialog still showing that holds the view, or null, so it can be polled
        // in waitFor conditions.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    private static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    private static View findText(View v) {
        // Depth-first, preorder: the view itself, then each child's subtree in order; a view
        // neither TextView nor group gives null.
        if (v instanceof TextView) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = findText(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A member's call to the stand-in with the stored token, as the app's XHttpRequest sends it. */
    private static String call(String url, String json) throws Exception {
        // The token header is read from the stored preferences, so the call acts as the member
        // signed in last.
        Request request = new Request.Builder().url(url).header("token", SPUtils.getInstance().getString("token"))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        // The body is read before try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
