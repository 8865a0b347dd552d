/*
 * Runs the app's home screen: a Baidu map showing the user's position, bike stations, nearby
 * vehicles or walk-baby points, with ad banners, ride-status checks and an in-app update download.
 * initView wires the map listeners and, once the map has loaded, starts location, the handler, the
 * session refresh and the ad requests; the first location result then centres the map and loads
 * stations and the service area. Map pans, the mode and type buttons and EventBus events call
 * getStation, getNearCar or getWalkBabyCar, whose responses clear the tracked overlays with
 * mapClear and draw new ones, vehicle markers going through the handler. The static Constant.MODE,
 * Constant.TYPE and Constant.latLng hold the current mode, vehicle type and last map centre that
 * all these paths share. Marker taps read each marker's extra bundle to fill a detail panel and
 * plan a walking route, drawn as stepLine.
 */
package com.obranix.moonfire.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.MyApplication;
import com.obranix.moonfire.R;
import com.obranix.moonfire.baidumap.BaiDuUtils;
import com.obranix.moonfire.baidumap.LocationBaiduClient;
import com.obranix.moonfire.baidumap.RoutePlanning;
import com.obranix.moonfire.bean.BikeModel;
import com.obranix.moonfire.bean.BikePointModel;
import com.obranix.moonfire.bean.CarPointBean;
import com.obranix.moonfire.bean.StationBean;
import com.obranix.moonfire.bean.TargetInfoModel;
import com.obranix.moonfire.bean.WalkBabyBean;
import com.obranix.moonfire.dialog.StartCarDialog;
import com.obranix.moonfire.dialog.UpdateAppDialog;
import com.obranix.moonfire.event.OpenOrClose;
import com.obranix.moonfire.event.OpenOrCloseBaby;
import com.obranix.moonfire.event.WalkBabyMode;
import com.obranix.moonfire.interfaces.OnAskDialogCallBack;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.update.DownloadProssDialog;
import com.obranix.moonfire.update.DownloadService;
import com.obranix.moonfire.util.BadgerUtils;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.GlideUtil;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.MyOrientationListener;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.obranix.moonfire.view.babyzxing.activity.BabyCaptureActivity;
import com.obranix.moonfire.view.zxing.activity.CaptureActivity;
import com.obranix.moonfire.walkbaby.WalkBabyRidingActivity;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * initView, initData and getContentViewId override BaseActivity hooks, and the views below are
 * bound by Butter Knife from the layout that getContentViewId returns, so none of them may be used
 * before binding has run.
 */
public class MainActivity extends BaseActivity {


    /**
     * Map view hosting the Baidu map; the activity forwards onResume, onPause and onDestroy to it,
     * and BaiDuUtils helpers take this view rather than the BaiduMap when they recentre, zoom or
     * draw route lines.
     */
    @BindView(R.id.map)
    MapView mMap;
    @BindView(R.id.carmode_btn)
    Button carmodeBtn;
    @BindView(R.id.walkbaby_btn)
    Button walkbabyBtn;
    /**
     * The scan button's image also shows ride state: checkUsing, checkUsingFirst, the OpenOrClose
     * event and the payment-status event swap it between the scan, riding and payment drawables.
     */
    @BindView(R.id.scan)
    ImageView scan;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.open_lock)
    Button openLock;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.bike_number)
    TextView bikeNumber;
    /**
     * Detail panel for one tapped vehicle, filled by showBikeInfo. While it or parentBikePoint is
     * visible, finishing a map pan does not reload points, so an open panel keeps its marker on
     * screen.
     */
    @BindView(R.id.parent_bike)
    LinearLayout parentBike;
    @BindView(R.id.see_bike_point)
    Button seeBikePoint;
    /**
     * Red dot beside the message button, shown by getUnreadNumber only when the server reports one
     * or more unread messages.
     */
    @BindView(R.id.unread_msg)
    Button unreadMsg;
    /**
     * Top banner pager filled by getTopAd; it is hidden together with topViewGroup and topClose
     * when no top ads come back or the close button is tapped.
     */
    @BindView(R.id.top_viewpager)
    ViewPager topViewpager;
    @BindView(R.id.top_viewGroup)
    LinearLayout topViewGroup;
    @BindView(R.id.main_carbmodebottom)
    RelativeLayout mainCarModeBottom;
    /**
     * Bottom controls for walk-baby mode; the car-mode bottom bar and right-side buttons are
     * hidden whenever this one is shown, and the reverse.
     */
    @BindView(R.id.main_walkbaybottom)
    RelativeLayout mainWalkbabybottom;
    @BindView(R.id.walk_baby_scan)
    ImageView walkBabyScan;
    @BindView(R.id.walk_distance)
    TextView walkDistance;
    @BindView(R.id.walk_min)
    TextView walkMin;
    @BindView(R.id.bike_power)
    TextView bikePower;
    /**
     * Detail panel for a tapped station, filled by showBikePointInfo within 20 m and by
     * showBikePointInfos farther away.
     */
    @BindView(R.id.parent_bike_point)
    LinearLayout parentBikePoint;
    @BindView(R.id.show_name_address)
    TextView showNameAddress;
    @BindView(R.id.min)
    TextView min;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.car_rightmode_layout)
    LinearLayout carRightmodeLayout;
    @BindView(R.id.top_close)
    Button topClose;
    /**
     * Toggle pair that picks Constant.TYPE 1 (stations via getStation) or 2 (nearby vehicles via
     * getNearCar). Both buttons are disabled while a load started by either is in flight and
     * re-enabled by that request's response or failure callback.
     */
    @BindView(R.id.network_ele_mode)
    Button networkEleMode;
    @BindView(R.id.ele_car_mode)
    Button eleCarMode;
    @BindView(R.id.title)
    TextView title;

    private BaiduMap mBaiduMap;  //地图
    private LocationBaiduClient mLocationBaiduClient; //百度定位
    /**
     * Latest location result, replaced on every location callback. Latitude and longitude stay 0
     * until the first result arrives, which is why the location buttons do nothing while both are
     * 0.
     */
    private TargetInfoModel mTargetInfoModel = new TargetInfoModel(); //定位信息
    /**
     * Set by the first location result so that centring the map, resetting TYPE to 1 and the
     * initial station and area loads happen once rather than on every later location callback.
     */
    private boolean mIsLocation = false;
    private MyOrientationListener myOrientationListener;    //方向感应器

    /**
     * Car-mode marker icons rendered from layouts by loadMarkers. Switching to walk-baby mode
     * recycles all six and choosing car mode again calls loadMarkers, so they are rebuilt before
     * any car-mode marker uses them.
     */
    private BitmapDescriptor bitD_NoStop; //禁停的标记
    private BitmapDescriptor bitD_RedPack;    //红包的标记
    /**
     * Walk-baby marker icon, rendered by loadWalkBabyMarkers before each walk-baby load and
     * recycled in onDestroy.
     */
    private BitmapDescriptor bitD_WalkBaby;    //走路宝的标记
    private BitmapDescriptor bitD_LowCarEle;    //低电的标记
    private BitmapDescriptor bitD_NoCarEle;//无电的标记
    private BitmapDescriptor bitD_HalfCarEle;   //半电的标记
    private BitmapDescriptor bitD_FullCarEle;//满电的标记


    /**
     * Parsed results of the last station, vehicle and walk-baby loads. Each list is cleared before
     * a new response is added, and the drawing code reads element i right after adding it, so
     * positions line up with the response array.
     */
    private List<BikePointModel> mbikePointList = new ArrayList<>();
    /**
     * Outline points of the service area, appended by drawArea from areaJson and cleared by
     * getArea before each redraw.
     */
    private List<LatLng> mareaPoints = new ArrayList<>();
    private List<BikeModel> mBikeList = new ArrayList<>();
    private List<WalkBabyBean> mWalkBabyList = new ArrayList<>();
    /**
     * bfixed_path array of the first area returned by getArea; drawArea reads it without a null
     * check, so getArea must assign it before calling drawArea.
     */
    private JSONArray areaJson = null;
    /**
     * Parallel lists for the popup ad dialog: entry i of each belongs to the same ad, and
     * LoadPageAdapter reads all three with the same wrapped index.
     */
    private List<String> imgIdArray = new ArrayList<>();//广告图
    private List<String> titlesArray = new ArrayList<>();//标题
    private List<String> urlArray = new ArrayList<>();//链接
    /**
     * Parallel lists for the top banner, read with one shared index by TopLoadPageAdapter just as
     * the popup lists are by LoadPageAdapter.
     */
    private List<String> topimgIdArray = new ArrayList<>();//顶部广告图
    private List<String> toptitlesArray = new ArrayList<>();//顶部标题
    private List<String> topurlArray = new ArrayList<>();//顶部链接
    private ViewPager viewPager; //ViewPage
    private LoadPageAdapter loadPageAdapter; //广告适配器
    private TopLoadPageAdapter topLoadPageAdapter; //顶部广告适配器
    /**
     * Indicator dots for the popup ad pager, one per ad, created only when two or more ads are
     * shown; BannerListener recolours them as pages change.
     */
    private ImageView[] imageViews; //指示点容器
    private ImageView imageView; //指示点
    private ImageView[] topimageViews;//顶部指示点容器
    private ImageView topimageView;//顶部指示点
    /**
     * Dot container inside the popup ad dialog, looked up again from each new dialog view in
     * getAd.
     */
    private LinearLayout viewgroup;
    /**
     * Auto-advance timers for the popup and top banners, created by setViewPagerTime and
     * setTopViewPagerTime and stopped by cancelTask.
     */
    private Timer timer;
    private Timer topTimer;
    /**
     * Id of the last tapped vehicle marker; the unlock button shows an error toast and stops while
     * it is empty.
     */
    private String mVehicleId; //单车
    /**
     * Station id and address from the last tapped station marker, passed on to
     * BikePointListActivity when the user opens the station's vehicle list.
     */
    private String mFixedId; //单车站点
    private String mNumbers; //单车编号
    private String mTempAddress; //临时地址
    /**
     * Last heading, accuracy and position. The location callback stores the position and accuracy
     * and the orientation listener stores the heading; each orientation change rebuilds the
     * location dot from all four, so both writers must keep them current.
     */
    private int mXDirection;// 方向
    private float mCurrentAccracy;// 当前精度
    private double mCurrentLantitude; // 当前维度
    private double mCurrentLongitude; // 当前经度
    private boolean isMapLoaded; //地图是否加载
    private Handler handler;
    /**
     * Time of the last back press; a second press within 3000 ms of it exits the app.
     */
    private long mclicktime;
    /**
     * Set to true when a ride-status check reports a ride in progress.
     */
    private boolean isOpen;
    private BluetoothAdapter blueadapter;
    /**
     * True when the current map move should reload points: a gesture, or the first programmatic
     * move after the location button armed checkCenterAction.
     */
    private boolean checkMapAction = false;
    /**
     * In-flight flags set when a station, vehicle or walk-baby request starts and cleared in its
     * callbacks; onMapStatusChangeFinish skips a new station or vehicle load while the previous
     * one of that kind is still pending.
     */
    private boolean checkNetAction = false;
    private boolean checkWalkBabyAction = false;
    private boolean checkCarAction = false;
    private boolean checkCenterAction = false;
    /**
     * Set at the end of onMapLoaded, after the startup requests have been issued.
     */
    private boolean checkMapInitFinished = false; //地图初始化完成
    /**
     * Integer zoom level captured when a gesture starts, compared in onMapStatusChangeFinish. It
     * starts at 18, the zoom used when centring on the user.
     */
    private int checkZoomValue = 18;
    /**
     * Handles of overlays added to the map, kept so mapClear can remove exactly these; carBitDList
     * holds the per-station count icons rendered from views, which mapClear recycles.
     */
    private List<Overlay> stationMarkersList = new ArrayList<>();
    private List<Overlay> stationOverlaysList = new ArrayList<>(); //站点覆盖物
    private List<Overlay> carMarkersList = new ArrayList<>();
    private List<BitmapDescriptor> carBitDList = new ArrayList<>();
    /**
     * Counts download failures already reported, so listenProgress shows the failure toast only
     * the first time.
     */
    private int isException = 0;
    private RoutePlanning routePlanning;
    /**
     * Walking-route polyline currently drawn, replaced by each route search and removed whenever a
     * panel is touched or closed, the map is tapped, or the mode or type changes.
     */
    private Overlay stepLine;

    /**
     * Binder and service of DownloadService, assigned when the bind in update connects;
     * listenProgress reads localBinder, which is why it is started only from onServiceConnected.
     */
    DownloadService.LocalBinder localBinder;
    DownloadService downloadService;
    private DownloadProssDialog downloadProssDialog;
    /**
     * Connection used by update's bindService and released by dismissDialog's unbindService; a
     * successful connect stores the service and binder and starts progress polling.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            downloadService = ((DownloadService.LocalBinder) service).getService();
            localBinder = (DownloadService.LocalBinder) service;
            listenProgress();

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is dropped on disconnect; localBinder keeps its last
            // value.
            downloadService = null;
        }

    };
    /**
     * Polling switch for listenProgress: clearing it when progress reaches 100 makes the takeWhile
     * condition fail and ends the interval.
     */
    boolean flag = true;//控制进度监听器
    /**
     * Last progress value read from the binder in listenProgress.
     */
    private int progress;

    /**
     * Sets up the screen once. EventBus registration comes first so the subscriber methods receive
     * events; car-mode icons are rendered before any request can draw markers; and work that needs
     * a loaded map, including starting location and creating the handler, waits for onMapLoaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        customInit(false);
        blueadapter = BluetoothAdapter.getDefaultAdapter();
        // All overlay, listener and location-layer calls below go through this BaiduMap taken from
        // the bound MapView.
        mBaiduMap = mMap.getMap();
        BaiDuUtils.initUI(mMap); //初始化百度定位图标样式
        // Turns on the location layer that setMyLocationData updates in the location callback and
        // the orientation listener.
        mBaiduMap.setMyLocationEnabled(true); //开启百度允许定位
        setTarget();
        // With GPS off, a dialog offers the location settings; coming back from them (request code
        // 6) restarts location in onActivityResult.
        if (!MyUtil.isGpsEnable(MainActivity.this)) {
            openGpsDialog();
        }
        loadMarkers();
        // Startup requests run only after the map reports it has loaded, so the first location
        // result can centre a map that is ready and markers have a map to be added to.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                checkLocationPerssions();
                initHandler(); //初始化handler
                getUnreadNumber(); //未读消息
                loginAgain();
                // where 3 only updates the scan icon: a non-success status opens the scanner only
                // when where is 1.
                checkUsingFirst(3);
                getAd();
                getTopAd();
                checkMapInitFinished = true;
            }
        });
        // Orientation updates start immediately and keep the location dot's heading current
        // between location callbacks; onDestroy stops them.
        initOritationListener();
        myOrientationListener.start();
        // Consumes every touch on the station panel so it does not reach the map beneath, removes
        // any drawn route, and on press runs MyUtil.initViewDownAnimation on the panel.
        parentBikePoint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (stepLine != null) {
                    stepLine.remove();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyUtil.initViewDownAnimation(parentBikePoint, true, false);
                }
                return true;
            }
        });
        // Same touch handling for the vehicle panel: the route is removed, the down animation runs
        // on press, and the touch is consumed.
        parentBike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (stepLine != null) {
                    stepLine.remove();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    MyUtil.initViewDownAnimation(parentBike, true, false);
                }
                return true;
            }
        });

        // Hides the map view's second child when it is an ImageView or the built-in ZoomControls;
        // zooming is done by the custom smaller and bigger buttons instead.
        View child = mMap.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        // Tapping empty map closes both detail panels, the route line and any walk-baby info
        // window.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                parentBike.setVisibility(View.GONE);
                parentBikePoint.setVisibility(View.GONE);
                if (stepLine != null) {
                    stepLine.remove();
                }
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             * @param reason 地图状态改变的原因
             */
            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
                //手势操作地图才判断
                if (reason == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE) {
                    // A gesture records the integer zoom at its start so onMapStatusChangeFinish
                    // can tell a pan (same integer zoom at the end) from a pinch.
                    checkZoomValue = (int) status.zoom;
                    checkMapAction = true;
                } else {
                    // A non-gesture move reloads only when the location button armed
                    // checkCenterAction; the flag is consumed here, so only that one move counts
                    // and later programmatic moves do not.
                    if (checkCenterAction) {
                        checkMapAction = true;
                        checkCenterAction = false;
                    } else {
                        checkMapAction = false;
                    }
                }
            }

            /**
             * 地图状态改变结束
             * @param mapStatus 地图状态改变结束后的地图状态
             */
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Example: a pan that starts and ends at zoom 18.4 gives 18 both times and
                // reloads; a pinch from 18.4 to 19.1 gives 18 and 19 and is skipped. Reloads also
                // wait while either detail panel is open.
                if (!checkMapAction) {
                    return;
                }
                int zoomValue = (int) mapStatus.zoom;
                if (checkZoomValue != zoomValue) {
                    return;
                }
                if (parentBikePoint.getVisibility() == View.GONE && parentBike.getVisibility() == View.GONE) {
                    // The new centre becomes Constant.latLng, which the mode and type buttons
                    // reuse for their next load.
                    Constant.latLng = mapStatus.target;
                    //这里加上判断车的类型，进行不同的操作
                    //走路宝
                    if (Constant.MODE == 2) {
                        getWalkBabyCar(mapStatus.target);
                    } else {//单车
                        // TYPE 1 reloads stations and TYPE 2 reloads nearby vehicles; each is
                        // skipped while the previous request of the same kind has not answered.
                        if (Constant.TYPE == 1) {
                            if (!checkNetAction) {
                                //网络电动车
                                getStation(mapStatus.target);
                            }
                        } else if (Constant.TYPE == 2) {
                            if (!checkCarAction) {
                                getNearCar(mapStatus.target);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
            }
        });

        //单车点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                //端点
                if (marker.getExtraInfo() == null) {
                    // Markers without an extra bundle, such as the no-stop markers built in
                    // getStation, do nothing; returning true marks the tap as handled in every
                    // case.
                    return true;
                }
                // The bundle's type, set when each marker was built, selects station, vehicle or
                // walk-baby handling.
                switch (marker.getExtraInfo().getInt("type")) {
                    case Constant.BIKE_POINT:
                        double lat = marker.getExtraInfo().getDouble("lat");
                        double lng = marker.getExtraInfo().getDouble("lng");
                        String vehicleNumber = marker.getExtraInfo().getString("vehicle_number");
                        String name = marker.getExtraInfo().getString("name");
                        String address = marker.getExtraInfo().getString("address");
                        mTempAddress = address;
                        mFixedId = String.valueOf(marker.getExtraInfo().getInt("fixed_id"));
                        // gpsToDistanceKM returns km as a string. Beyond 0.020 km (20 m) a walking
                        // route is searched and the time is metres / 0.4 / 60: 0.3 km gives 300 m,
                        // 750 s, 12.5 min. Within 20 m the panel shows a fixed 1 minute and no
                        // route is drawn.
                        double dis = Double.parseDouble(MyUtil.gpsToDistanceKM(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), lat, lng));
                        if (dis > 0.020) {
                            showBikePointInfos(dis * 1000, address, vehicleNumber, (dis * 1000) / 0.4 / 60f, name);
                            bikePointsearch(lat, lng, address, vehicleNumber, name);
                        } else {
                            showBikePointInfo(dis * 1000, address, vehicleNumber, name);
                        }
                        break;
                    case Constant.BIKE_CAR_POINT:
                        // Stores the tapped vehicle's id and number, which the unlock button later
                        // hands to remoteDetection.
                        int vehicle_id = marker.getExtraInfo().getInt("vehicle_id");
                        double lats = marker.getExtraInfo().getDouble("lat");
                        double lngs = marker.getExtraInfo().getDouble("lng");
                        String number = marker.getExtraInfo().getString("number");
                        String battery = marker.getExtraInfo().getString("battery");
                        String journey = marker.getExtraInfo().getString("journey");
                        mVehicleId = String.valueOf(vehicle_id);
                        mNumbers = number;
                        // Same 20 m threshold and metres / 0.4 / 60 walking time as for stations;
                        // for example 0.12 km gives 120 m and 5 minutes.
                        double distance = Double.parseDouble(MyUtil.gpsToDistanceKM(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), lats, lngs));
                        if (distance > 0.020) {
                            showBikeInfo(number, battery, distance * 1000, (distance * 1000) / 0.4 / 60f);
                            Bikesearch(lats, lngs, number, battery, journey);
                        } else {
                            // Within 20 m, no route is drawn and the walking time shown is fixed
                            // at 1 minute.
                            showBikeInfo(number, battery, distance * 1000, 1);
                        }
                        break;
                    case Constant.WALK_BABY_POINT:
                        // Walk-baby points show an info window instead of a panel, reporting
                        // whether the point can lend (can_number > 0) and take back
                        // (vehicle_number > 0) a vehicle.
                        double blat = marker.getExtraInfo().getDouble("blat");
                        double blng = marker.getExtraInfo().getDouble("blng");
                        String address_path = marker.getExtraInfo().getString("city_path");
                        int canNumber = marker.getExtraInfo().getInt("can_number");
                        int vehicleNumberInt = marker.getExtraInfo().getInt("vehicle_number");
                        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.walkbaby_ask, null);
                        TextView addressWalk = view.findViewById(R.id.address_dialog_ask);
                        TextView walkBorrow = view.findViewById(R.id.borrow_car_dialog_ask);
                        TextView walkBack = view.findViewById(R.id.return_car_dialog_ask);
                        addressWalk.setText(address_path);
                        if (canNumber > 0) {
                            walkBorrow.setText("可借车");
                        } else {
                            walkBorrow.setText("不可借车");
                        }
                        if (vehicleNumberInt > 0) {
                            walkBack.setText("可还车");
                        } else {
                            walkBack.setText("不可还车");
                        }
                        LatLng latLng = marker.getPosition(); //要显示info window的地理坐标
                        // The marker position is projected to screen coordinates and back before
                        // use; the window gets a y offset of -130 and closes itself when tapped.
                        Point p = mBaiduMap.getProjection().toScreenLocation(latLng);       //坐标转换
                        LatLng location = mBaiduMap.getProjection().fromScreenLocation(p);
                        int y = -130;
                        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), location, y, new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {
                                mBaiduMap.hideInfoWindow();
                            }
                        });
                        //显示此infowindow
                        mBaiduMap.showInfoWindow(mInfoWindow);
                        break;
                }
                return true;
            }
        });
        // The update check runs at the end of setup, independent of map loading.
        UpdateApp();
    }

    /**
     * Renders the six car-mode marker icons from their layouts. Called from initView and again on
     * every switch to car mode, because choosing walk-baby mode recycles these descriptors.
     */
    @SuppressLint("InflateParams")
    private void loadMarkers() {
        bitD_NoStop = BitmapDescriptorFactory.fromView(LayoutInflater.from(weakReferenceContext.get()).inflate(
                R.layout.over_nostop_point, null));
        bitD_RedPack = BitmapDescriptorFactory.fromView(LayoutInflater.from(MainActivity.this).inflate(
                R.layout.over_redcarpacket_point, null));
        bitD_NoCarEle = BitmapDescriptorFactory.fromView(LayoutInflater.from(MainActivity.this).inflate(
                R.layout.no_car_eletric, null));
        View lowView = LayoutInflater.from(MainActivity.this).inflate(
                R.layout.low_car_eletric, null);
        View halfView = LayoutInflater.from(MainActivity.this).inflate(
                R.layout.half_car_eletric, null);
        View fullView = LayoutInflater.from(MainActivity.this).inflate(
                R.layout.full_car_eletric, null);
        bitD_LowCarEle = BitmapDescriptorFactory.fromView(lowView);
        bitD_HalfCarEle = BitmapDescriptorFactory.fromView(halfView);
        bitD_FullCarEle = BitmapDescriptorFactory.fromView(fullView);

    }

    /**
     * Renders the walk-baby marker icon; called before each switch into walk-baby mode so the icon
     * exists before getWalkBabyCar builds markers.
     */
    @SuppressLint("InflateParams")
    private void loadWalkBabyMarkers() {
        bitD_WalkBaby = BitmapDescriptorFactory.fromView(LayoutInflater.from(weakReferenceContext.get()).inflate(
                R.layout.walkbaby_point, null));
    }

    /**
     * Nothing is loaded here; all loading starts from initView and the map-loaded callback.
     */
    @Override
    public void initData() {

    }

    /**
     * Releases the map, EventBus registration, marker icons, location client, orientation
     * listener, handler messages, lists, pagers and banner timers. Fields are set to null after
     * release; the adapters' getCount methods check their lists for null and return 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
        EventBus.getDefault().unregister(this);
        if (bitD_FullCarEle != null) {
            bitD_FullCarEle.recycle();
            bitD_FullCarEle = null;
        }
        if (bitD_HalfCarEle != null) {
            bitD_HalfCarEle.recycle();
            bitD_HalfCarEle = null;
        }
        if (bitD_WalkBaby != null) {
            bitD_WalkBaby.recycle();
            bitD_WalkBaby = null;
        }
        if (bitD_LowCarEle != null) {
            bitD_LowCarEle.recycle();
            bitD_LowCarEle = null;
        }
        if (bitD_NoCarEle != null) {
            bitD_NoCarEle.recycle();
            bitD_NoCarEle = null;
        }
        if (bitD_RedPack != null) {
            bitD_RedPack.recycle();
            bitD_RedPack = null;
        }
        if (bitD_NoStop != null) {
            bitD_NoStop.recycle();
            bitD_NoStop = null;
        }
        // The orientation listener is created in initView, so it exists here and is stopped
        // unconditionally.
        myOrientationListener.stop();
        if (mLocationBaiduClient != null) {
            mLocationBaiduClient.stop();
            mLocationBaiduClient = null;
        }
        // Dropping pending messages keeps a queued vehicle result from being drawn on the
        // destroyed map.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mWalkBabyList != null) {
            mWalkBabyList.clear();
            mWalkBabyList = null;
        }
        if (mbikePointList != null) {
            mbikePointList.clear();
            mbikePointList = null;
        }
        if (mBikeList != null) {
            mBikeList.clear();
            mBikeList = null;
        }
        if (topimgIdArray != null) {
            topimgIdArray.clear();
            topimgIdArray = null;
        }
        if (imgIdArray != null) {
            imgIdArray.clear();
            imgIdArray = null;
        }
        // Closes any loading dialog a route search left open.
        dismissLoadingDialog();
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (topViewpager != null) {
            topViewpager.removeAllViews();
            topViewpager = null;
        }
        // Stops both banner timers, whose tasks would otherwise keep posting page changes.
        cancelTask();
    }

    /**
     * MapView needs the activity lifecycle forwarded; onResume, onPause and onDestroy here call
     * the matching map methods.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMap.onPause();
    }


    //动态获取权限
    private void checkLocationPerssions() {
        // Below API 23 location permission comes from the manifest, so location starts at once.
        // Otherwise a missing coarse-location grant is requested with code 1, and
        // onRequestPermissionsResult starts location once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        MainActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * Writes isFirstIn = false to the FirstInfo preferences each time the screen is set up; apply
     * saves the change asynchronously.
     */
    private void setTarget() {
        SharedPreferences sharedPreferences = getSharedPreferences("FirstInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit(); //获取编辑器
        editor.putBoolean("isFirstIn", false); //存入一个boolean类型的是否是第一次登录进来的值状态
        editor.apply(); //提交修改
    }

    /**
     * One handler for every listed button, bound by Butter Knife. NoDoubleClickUtils drops a click
     * that comes too soon after the previous one, so a quick double tap cannot start two loads or
     * open two screens.
     */
    @OnClick({R.id.message, R.id.location, R.id.top_close, R.id.menu, R.id.carmode_btn, R.id.walkbaby_btn, R.id.see_bike_point,
            R.id.open_lock, R.id.custom, R.id.scan, R.id.smaller, R.id.bigger, R.id.walk_baby_scan, R.id.walk_baby_location,
            R.id.walk_baby_custom, R.id.walk_baby_smaller, R.id.walk_baby_bigger, R.id.network_ele_mode, R.id.ele_car_mode})
    public void onViewClicked(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.custom:
                JumpActivitys(CustomerWebViewActivity.class);
                break;
            case R.id.message: //信息
                // Screens that need an account check member_id in SPUtils first and send the user
                // to LoginActivity when it is empty.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    JumpActivitys(MessageActivity.class);
                }
                break;
            case R.id.location: //定位
                // Needs a location result (0, 0 means none yet). checkCenterAction makes the
                // coming programmatic move count as a map action, so points reload at the new
                // centre. The recentre runs 800 ms later at the current zoom; without permission
                // on API 23+, code 3 is requested.
                if (mTargetInfoModel.getLatitude() == 0 && mTargetInfoModel.getLongitude() == 0) {
                    return;
                }
                checkCenterAction = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BaiDuUtils.locationTarget(
                                        mTargetInfoModel.getLatitude(),
                                        mTargetInfoModel.getLongitude(),
                                        mMap,
                                        BaiDuUtils.getZoom(mMap));
                            }
                        }, 800);
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaiDuUtils.locationTarget(
                                    mTargetInfoModel.getLatitude(),
                                    mTargetInfoModel.getLongitude(),
                                    mMap,
                                    BaiDuUtils.getZoom(mMap));
                        }
                    }, 800);
                }
                break;
            // Hides the top banner for the rest of this screen's life; its timer keeps running
            // until cancelTask.
            case R.id.top_close:
                topViewpager.setVisibility(View.GONE);
                topViewGroup.setVisibility(View.GONE);
                topClose.setVisibility(View.GONE);
                break;
            case R.id.menu://个人中心
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
                    JumpActivitys(LoginActivity.class);
                } else {
                    JumpActivitys(MyActivity.class);
                }
                break;
            case R.id.carmode_btn: //电单车模式
                // Switches to car mode: shows the car-mode controls, re-renders the icons recycled
                // by walk-baby mode, reloads stations (TYPE 1) or nearby vehicles (TYPE 2) around
                // Constant.latLng plus the service area at the user's position, and closes any
                // open panel and route.
                Constant.MODE = 1;
                carmodeBtn.setBackgroundResource(R.drawable.carmode_shape);
                walkbabyBtn.setBackgroundResource(R.drawable.walkbaby_shape);
                carmodeBtn.setTextColor(getResources().getColor(R.color.black));
                walkbabyBtn.setTextColor(getResources().getColor(R.color.gray_FF959595));
                carRightmodeLayout.setVisibility(View.VISIBLE);
                mainCarModeBottom.setVisibility(View.VISIBLE);
                mainWalkbabybottom.setVisibility(View.GONE);
                loadMarkers();
                if (Constant.MODE == 1) {
                    switch (Constant.TYPE) {
                        case 1:
                            getStation(Constant.latLng);
                            getArea(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(),
                                    mTargetInfoModel.getDistrict(), mTargetInfoModel.getCity(), mTargetInfoModel.getProvince());
                            break;
                        case 2:
                            getNearCar(Constant.latLng);
                            getArea(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(),
                                    mTargetInfoModel.getDistrict(), mTargetInfoModel.getCity(), mTargetInfoModel.getProvince());
                            break;
                    }
                }
                parentBike.setVisibility(View.GONE);
                parentBikePoint.setVisibility(View.GONE);
                if (stepLine != null) {
                    stepLine.remove();
                }
                break;
            case R.id.walkbaby_btn://走路宝模式
                // Walk-baby mode needs Bluetooth. If it is off or missing, the user is sent to Bluetooth
                // settings and the mode stays unchanged.
                if (blueadapter == null || !blueadapter.isEnabled()) {
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                    return;
                }
                Constant.MODE = 2;
                carmodeBtn.setBackgroundResource(R.drawable.carmodeleft_shape);
                walkbabyBtn.setBackgroundResource(R.drawable.walkbabyright_shape);
                carmodeBtn.setTextColor(getResources().getColor(R.color.gray_FF959595));
                walkbabyBtn.setTextColor(getResources().getColor(R.color.black));
                carRightmodeLayout.setVisibility(View.GONE);
                mainCarModeBottom.setVisibility(View.GONE);
                mainWalkbabybottom.setVisibility(View.VISIBLE);
                // mBaiduMap.clear removes every overlay from the map, including the service-area
                // outline, before walk-baby points are drawn; the car-mode icons are recycled here
                // and loadMarkers rebuilds them when car mode is chosen again.
                mBaiduMap.clear();
                loadWalkBabyMarkers();
                getWalkBabyCar(Constant.latLng);
                bitD_NoStop.recycle();
                bitD_RedPack.recycle();
                bitD_NoCarEle.recycle();
                bitD_LowCarEle.recycle();
                bitD_HalfCarEle.recycle();
                bitD_FullCarEle.recycle();
                parentBike.setVisibility(View.GONE);
                parentBikePoint.setVisibility(View.GONE);
                if (stepLine != null) {
                    stepLine.remove();
                }
                // where 3 only updates the walk-baby scan icon from the ride status.
                checkBabyUsingFirst(3);
                break;
            case R.id.see_bike_point:
                // Opens the list of vehicles at the last tapped station, passing its id and
                // address and the user's position.
                parentBikePoint.setVisibility(View.GONE);
                if (stepLine != null) {
                    stepLine.remove();
                }
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                } else {
                    Intent intent = new Intent(MainActivity.this, BikePointListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fixed_id", mFixedId);
                    bundle.putString("address", mTempAddress);
                    bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                    bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.open_lock://开锁
                // Unlocking needs a logged-in user and a tapped vehicle; after the confirmation
                // dialog the panel and route close and remoteDetection opens the unlock screen.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    if (StringUtils.isEmpty(mVehicleId)) {
                        ToastUtil.showToast(getString(R.string.car_info_error));
                        return;
                    }
                    StartCarDialog.createStartCarDialog(this, getString(R.string.start_car_txt),
                            new OnAskDialogCallBack() {
                                @Override
                                public void onokey(Dialog dialog) {
                                    dialog.dismiss();
                                    parentBike.setVisibility(View.GONE);
                                    if (stepLine != null) {
                                        stepLine.remove();
                                    }
                                    remoteDetection(mVehicleId, mNumbers);
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            case R.id.scan:
                // The scanner needs camera permission: granted, checkUsing(1) either resumes the
                // current ride or payment screen or opens the scanner; on API 23+ without it, code
                // 2 is requested.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            checkUsing(1);
                        } else {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                        }
                    } else {
                        checkUsing(1);
                    }
                }
                break;
            case R.id.smaller:
                // Zoom steps by one level from the current zoom; the walk-baby pair below does the
                // same.
                BaiDuUtils.setMapStatus(mMap, BaiDuUtils.getZoom(mMap) - 1.0f);
                break;
            case R.id.bigger:
                BaiDuUtils.setMapStatus(mMap, BaiDuUtils.getZoom(mMap) + 1.0f);
                break;
            case R.id.walk_baby_scan:
                // Same camera check as the car-mode scan button, but checkBabyUsing(2) decides
                // between the walk-baby ride screen and the walk-baby scanner.
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            checkBabyUsing(2);
                        } else {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                        }
                    } else {
                        checkBabyUsing(2);
                    }
                }
                break;
            case R.id.walk_baby_location:
                // Like the car-mode location button, except that it does not set
                // checkCenterAction, so the recentre itself does not reload walk-baby points.
                if (mTargetInfoModel.getLatitude() == 0 && mTargetInfoModel.getLongitude() == 0) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BaiDuUtils.locationTarget(
                                        mTargetInfoModel.getLatitude(),
                                        mTargetInfoModel.getLongitude(),
                                        mMap,
                                        BaiDuUtils.getZoom(mMap));
                            }
                        }, 800);
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaiDuUtils.locationTarget(
                                    mTargetInfoModel.getLatitude(),
                                    mTargetInfoModel.getLongitude(),
                                    mMap,
                                    BaiDuUtils.getZoom(mMap));
                        }
                    }, 800);
                }
                break;
            case R.id.walk_baby_custom://走路宝客服
                JumpActivitys(CustomerWebViewActivity.class);
                break;
            case R.id.walk_baby_smaller://步行宝缩小
                BaiDuUtils.setMapStatus(mMap, BaiDuUtils.getZoom(mMap) - 1.0f);
                break;
            case R.id.walk_baby_bigger://步行宝放大
                BaiDuUtils.setMapStatus(mMap, BaiDuUtils.getZoom(mMap) + 1.0f);
                break;
            case R.id.network_ele_mode: //网络单车
                // Needs a map centre to load around. Both toggles are disabled until getStation's
                // callback re-enables them, which blocks another switch mid-load; tracked overlays
                // and any open panel are cleared before TYPE changes.
                if (Constant.latLng == null) {
                    return;
                }
                networkEleMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_left_choose_bg));
                eleCarMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_right_unchoose_bg));
                networkEleMode.setTextColor(Color.BLACK);
                eleCarMode.setTextColor(Color.BLACK);
                networkEleMode.setEnabled(false);
                eleCarMode.setEnabled(false);
                mapClear();
                clearInfo();
                Constant.TYPE = 1;
                getStation(Constant.latLng);
                break;
            case R.id.ele_car_mode://散装单车
                // Mirror of the station toggle: selects TYPE 2 and loads nearby vehicles,
                // re-enabled by getNearCar's callbacks.
                if (Constant.latLng == null) {
                    return;
                }
                networkEleMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_left_unchoose_bg));
                eleCarMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_right_choose_bg));
                networkEleMode.setTextColor(Color.BLACK);
                eleCarMode.setTextColor(Color.BLACK);
                networkEleMode.setEnabled(false);
                eleCarMode.setEnabled(false);
                mapClear();
                clearInfo();
                Constant.TYPE = 2;
                getNearCar(Constant.latLng);
                break;
        }
    }

    /**
     * Creates and starts a new location client; onActivityResult stops the previous client before
     * calling this again. Each result replaces mTargetInfoModel and redraws the location dot; only
     * the first one centres the map at zoom 18 and loads stations and the service area.
     */
    private void startLocation() {
        mLocationBaiduClient = new LocationBaiduClient(getApplicationContext(), 2000,
                false, BaiDuUtils.initLocationListerer(mTargetInfoModel, new BaiDuUtils.OnLocationCallBack() {
            @Override
            public void onLocationSuccess(TargetInfoModel info) {
                mTargetInfoModel = info;
                if (!mIsLocation) {
                    Constant.TYPE = 1;
                    // userLat and userLng are the fallback gps string that getStation, getNearCar
                    // and getWalkBabyCar send when given a null point.
                    SPUtils.getInstance().put("userLat", info.getLatitude() + "");
                    SPUtils.getInstance().put("userLng", info.getLongitude() + "");
                    Constant.latLng = new LatLng(info.getLatitude(), info.getLongitude());
                    BaiDuUtils.locationTarget(
                            info.getLatitude(),
                            info.getLongitude(),
                            mMap, 18);
                    getStation(new LatLng(info.getLatitude(), info.getLongitude()));
                    getArea(info.getLatitude(), info.getLongitude(), info.getDistrict(),
                            info.getCity(), info.getProvince());
                    mIsLocation = true;
                }
                // Stored for the orientation listener, which redraws the dot with the newest
                // heading between location callbacks.
                mCurrentLantitude = info.getLatitude();
                mCurrentLongitude = info.getLongitude();
                mCurrentAccracy = info.getAccuracy();
                BaiDuUtils.setMyLocationData(MyLocationConfiguration.LocationMode.NORMAL,
                        true, BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked),
                        R.color.main_color, R.color.main_color, info.getAccuracy(),
                        info.getLatitude(), info.getLongitude(),
                        info.getBearing(), mMap);
            }

            @Override
            public void onLocationFail(String s) {
            }
        }));
        mLocationBaiduClient.start();
    }

    //创建方向监听器
    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(
                getApplicationContext());
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

                    @Override
                    public void onOrientationChanged(float x) {
                        mXDirection = (int) x;
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(mCurrentAccracy).direction(mXDirection)
                                .latitude(mCurrentLantitude)
                                .longitude(mCurrentLongitude).build();

                        mMap.getMap().setMyLocationData(locData);
                        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
                        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
                        mMap.getMap().setMyLocationConfiguration(config);
                    }
                });
    }

    @SuppressLint("InflateParams")
    private void getAd() {
        if (imgIdArray != null && imgIdArray.size() > 0) {
            imgIdArray.clear();
        }
        if (titlesArray != null && titlesArray.size() > 0) {
            titlesArray.clear();
        }
        if (urlArray != null && urlArray.size() > 0) {
            urlArray.clear();
        }
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("area_id"))) {
            jsonObject.addProperty("area_id", SPUtils.getInstance().getString("area_id"));
        } else {
            jsonObject.addProperty("area_id", "0");
        }
        jsonObject.addProperty("type", "2");
        try {
            XHttpRequest.getInstance().postNormalRequests(Url.ADV, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // isFinishing keeps a late response from opening a dialog on a closing
                            // activity.
                            if (jsonObject != null && !isFinishing()) {
                                if (Constant.DATASUCCESS.equals(jsonObject.getString("status"))) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject json = new JSONObject(jsonArray.opt(i).toString());
                                            imgIdArray.add(json.optString("picture"));
                                            titlesArray.add(json.optString("title"));
                                            urlArray.add(json.optString("link_url"));
                                        }
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.RcDialog);
                                        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.ad_dialog, null);
                                        final AlertDialog dialog = builder.create();
                                        dialog.setView(view);
                                        dialog.show();
                                        viewPager = view.findViewById(R.id.viewpager);
                                        viewgroup = view.findViewById(R.id.viewGroup);
                                        if (loadPageAdapter == null) {
                                            loadPageAdapter = new LoadPageAdapter();
                                            viewPager.setAdapter(loadPageAdapter);
                                        } else {
                                            loadPageAdapter.notifyDataSetChanged();
                                        }
                                        viewPager.addOnPageChangeListener(new BannerListener());
                                        // A single ad gets no dots; the adapter's count is then 1,
                                        // so the pager neither loops nor needs an indicator.
                                        if (imgIdArray.size() == 1) {
                                            viewgroup.setVisibility(View.GONE);
                                        } else {
                                            imageViews = new ImageView[imgIdArray.size()];
                                            for (int i = 0; i < imageViews.length; i++) {
                                                imageView = new ImageView(MainActivity.this);
                                                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                                                imageView.setPadding(5, 0, 5, 0);
                                                imageViews[i] = imageView;
                                                if (i == 0) {//默认广告为第一张  所以默认的点也是第一个
                                                    imageViews[i].setBackgroundResource(R.drawable.green_dot);
                                                } else { //其他的点默认为灰色
                                                    imageViews[i].setBackgroundResource(R.drawable.gray_dot);
                                                }
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                params.leftMargin = 5;
                                                params.rightMargin = 10;
                                                params.bottomMargin = 15;
                                                params.gravity = Gravity.CENTER_HORIZONTAL;
                                                viewgroup.addView(imageViews[i], params);
                                            }
                                        }
                                        // Starts the 2000 ms auto-advance for this dialog's pager.
                                        setViewPagerTime();
                                        // Closing cancels the dialog and removes its pages;
                                        // viewPager still refers to that pager until getAd assigns
                                        // a new one or onDestroy clears it.
                                        Button close = view.findViewById(R.id.close);
                                        close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.cancel();
                                                if (viewPager != null) {
                                                    viewPager.removeAllViews();
                                                    viewPager.removeOnPageChangeListener(null);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failedRequest(String result) {

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests top-banner ads (type 3). Unlike getAd, no area_id is sent when none is stored. With
     * ads it shows the banner, its close button and, for two or more ads, the dots; an empty list
     * or empty response hides all three.
     */
    private void getTopAd() {
        if (topimgIdArray != null && topimgIdArray.size() > 0) {
            topimgIdArray.clear();
        }
        if (toptitlesArray != null && toptitlesArray.size() > 0) {
            toptitlesArray.clear();
        }
        if (topurlArray != null && topurlArray.size() > 0) {
            topurlArray.clear();
        }
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("area_id"))) {
            jsonObject.addProperty("area_id", SPUtils.getInstance().getString("area_id"));
        }
        jsonObject.addProperty("type", "3");
        try {
            XHttpRequest.getInstance().postNormalRequests(Url.ADV, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) {
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject != null && !isFinishing()) {
                                if (Constant.DATASUCCESS.equals(jsonObject.getString("status"))) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject json = new JSONObject(jsonArray.opt(i).toString());
                                            topimgIdArray.add(json.optString("picture"));
                                            toptitlesArray.add(json.optString("title"));
                                            topurlArray.add(json.optString("link_url"));
                                        }
                                        if (topLoadPageAdapter == null) {
                                            topLoadPageAdapter = new TopLoadPageAdapter();
                                            topViewpager.setAdapter(topLoadPageAdapter);
                                        } else {
                                            topLoadPageAdapter.notifyDataSetChanged();
                                        }
                                        topViewpager.addOnPageChangeListener(new TopBannerListener());
                                        if (topimgIdArray.size() == 1) {
                                            topViewGroup.setVisibility(View.GONE);
                                        } else {
                                            topimageViews = new ImageView[topimgIdArray.size()];
                                            for (int i = 0; i < topimageViews.length; i++) {
                                                topimageView = new ImageView(MainActivity.this);
                                                topimageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                                                topimageView.setPadding(5, 0, 5, 0);
                                                topimageViews[i] = topimageView;
                                                if (i == 0) {//默认广告为第一张  所以默认的点也是第一个
                                                    topimageViews[i].setBackgroundResource(R.drawable.green_dot);
                                                } else { //其他的点默认为灰色
                                                    topimageViews[i].setBackgroundResource(R.drawable.gray_dot);
                                                }
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                params.leftMargin = 5;
                                                params.rightMargin = 10;
                                                params.bottomMargin = 15;
                                                params.gravity = Gravity.CENTER_HORIZONTAL;
                                                topViewGroup.addView(topimageViews[i], params);
                                                topViewGroup.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        setTopViewPagerTime();
                                        topClose.setVisibility(View.VISIBLE);
                                        topViewpager.setVisibility(View.VISIBLE);
                                        topViewGroup.setVisibility(View.VISIBLE);
                                    } else {
                                        topViewpager.setVisibility(View.GONE);
                                        topViewGroup.setVisibility(View.GONE);
                                        topClose.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        topViewpager.setVisibility(View.GONE);
                        topViewGroup.setVisibility(View.GONE);
                        topClose.setVisibility(View.GONE);
                    }
                }

                @Override
                public void failedRequest(String result) {

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the pager position back to an ad index with modulo, as the adapter does, then colours
     * that dot green and the others gray. Example: 3 ads and position 7 give dot 7 % 3 = 1.
     */
    class BannerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (imageViews.length > 0) {
                int newPostion = position % imgIdArray.size();
                for (int i = 0; i < imageViews.length; i++) {
                    //当前广告的点设置为绿色
                    imageViews[newPostion].setBackgroundResource(R.drawable.green_dot);
                    if (newPostion != i) {  //其他的设置为灰色
                        imageViews[i].setBackgroundResource(R.drawable.gray_dot);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Dot updater for the top banner, using the same modulo mapping on topimgIdArray and
     * topimageViews.
     */
    class TopBannerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (topimageViews.length > 0) {
                int newPostion = position % topimgIdArray.size();
                for (int i = 0; i < topimageViews.length; i++) {
                    //当前广告的点设置为绿色
                    topimageViews[newPostion].setBackgroundResource(R.drawable.green_dot);
                    if (newPostion != i) {  //其他的设置为灰色
                        topimageViews[i].setBackgroundResource(R.drawable.gray_dot);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * With two or more ads getCount returns Integer.MAX_VALUE so the auto-advance can keep moving
     * forward, and instantiateItem wraps each position with modulo. One ad gives a count of 1 and
     * a null list gives 0.
     */
    class LoadPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (imgIdArray == null) {
                return 0;
            }
            if (imgIdArray.size() == 1) {
                return imgIdArray.size();
            }
            return Integer.MAX_VALUE;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView itself, so a view matches only its own object.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are plain views added in instantiateItem, so destroying one just removes it
            // from the container.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView view = new ImageView(MainActivity.this);
            // With an empty list the page is a blank ImageView with no click handler.
            if (imgIdArray.size() > 0) {
                // Example: 4 ads and position 10 show ad 10 % 4 = 2, and a tap opens that ad's
                // title and link.
                final int newPostion = position % imgIdArray.size();
                GlideUtil.loadImageView(getApplicationContext(), imgIdArray.get(newPostion), view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A single ad opens nothing on tap; with more, AdWebViewActivity gets the
                        // matching title and link.
                        if (imgIdArray.size() != 1) {
                            startActivity(new Intent(MainActivity.this, AdWebViewActivity.class)
                                    .putExtra("titles", titlesArray.get(newPostion))
                                    .putExtra("url", urlArray.get(newPostion)));
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * Adapter for the top banner with the same endless-count and modulo scheme as LoadPageAdapter,
     * reading the top lists.
     */
    class TopLoadPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (topimgIdArray == null) {
                return 0;
            }
            if (topimgIdArray.size() == 1) {
                return topimgIdArray.size();
            }
            return Integer.MAX_VALUE;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView view = new ImageView(MainActivity.this);
            if (topimgIdArray.size() > 0) {
                final int newPostion = position % topimgIdArray.size();
                GlideUtil.loadImageView(getApplicationContext(), topimgIdArray.get(newPostion), view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (topimgIdArray.size() != 1) {
                            startActivity(new Intent(MainActivity.this, AdWebViewActivity.class)
                                    .putExtra("titles", toptitlesArray.get(newPostion))
                                    .putExtra("url", topurlArray.get(newPostion)));
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * Advances the top banner by one page every 2000 ms, starting at once. TimerTask runs on the
     * Timer's own thread, so the page change is posted to the main thread. cancelTask stops the timer.
     */
    private void setTopViewPagerTime() {
        topTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (topViewpager != null) {
                            // Each tick moves one position forward; because getCount is
                            // Integer.MAX_VALUE for two or more ads, the pager never reaches an
                            // end, and with one ad the move has no further page to go to.
                            topViewpager.setCurrentItem(topViewpager.getCurrentItem() + 1);
                        }
                    }
                });
            }
        };
        topTimer.schedule(task, 0, 2000);
    }

    /**
     * Same 2000 ms auto-advance for the popup ad pager; each successful getAd creates a new Timer
     * in timer, and cancelTask stops the one held there.
     */
    private void setViewPagerTime() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 2000);
    }

    /**
     * 清除路线并隐藏详情
     */
    private void clearInfo() {
        // stepLine keeps its reference after removal, which is why later calls can remove it again
        // without a null result.
        if (stepLine != null) {
            stepLine.remove();
        }
        parentBikePoint.setVisibility(View.GONE);
        parentBike.setVisibility(View.GONE);
    }


    /**
     * Sends the position as "lng,lat", longitude first (lat 22.5, lng 113.9 becomes "113.9,22.5"),
     * with district, city, province and member_id when logged in. On success the first area's id
     * and outline are stored in SPUtils under area_id and area_data and drawn; an empty data list
     * stores area_id "0".
     */
    public void getArea(double lat, double lng, String district, String city, String province) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gps", lng + "," + lat);
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("district", district);
        jsonObject.addProperty("city", city);
        jsonObject.addProperty("province", province);
        try {
            XHttpRequest.getInstance().postRequests(Url.AREA, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    if (!StringUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            String status = jsonObject.optString("status");
                            if (Constant.DATASUCCESS.equals(status)) {
                                // Points from an earlier call are cleared here, since drawArea
                                // only appends to mareaPoints.
                                if (mareaPoints != null && mareaPoints.size() > 0) {
                                    mareaPoints.clear();
                                }
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    JSONObject data = jsonArray.optJSONObject(0);
                                    String area_id = data.optString("area_id");
                                    SPUtils.getInstance().put("area_id", area_id, true);
                                    // The outline array is kept for drawArea and also saved as a
                                    // string under area_data.
                                    areaJson = data.optJSONArray("bfixed_path");
                                    SPUtils.getInstance().put("area_data", String.valueOf(areaJson), true);
                                    drawArea();
                                } else {
                                    SPUtils.getInstance().put("area_id", "0");
                                }
                            }
                        }
                    }
                }

                @Override
                public void failedRequest(String result) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks one step past the end of areaJson so the last point repeats the first and the outline
     * closes: path A, B, C gives A, B, C, A. Fewer than two points draws nothing; otherwise a
     * dotted polyline of width 14 textured with area_img is added. No handle is kept, so mapClear
     * leaves it on the map.
     */
    public void drawArea() {
        JSONArray jsonArray = areaJson;
        if (jsonArray.length() > 0) {
            for (int i = 0; i <= jsonArray.length(); i++) {
                if (i == jsonArray.length()) {
                    JSONObject data = jsonArray.optJSONObject(0);
                    mareaPoints.add(new LatLng(
                            data.optDouble("lat"),
                            data.optDouble("lng")));
                } else {
                    JSONObject data = jsonArray.optJSONObject(i);
                    mareaPoints.add(new LatLng(
                            data.optDouble("lat"),
                            data.optDouble("lng")));
                }
            }
            //至少要有俩点
            if (mareaPoints.size() < 2) {
                return;
            }
            if (mareaPoints.size() > 0) {
                List<BitmapDescriptor> bitD2 = new ArrayList<>();
                bitD2.add(BitmapDescriptorFactory.fromResource(R.drawable.area_img));

                List<Integer> txtureindex = new ArrayList<>();
                // Texture index 0 applies the single area_img texture to the whole line.
                txtureindex.add(0);
                //定义折线
                OverlayOptions ooArea = new PolylineOptions().width(14)
                        .points(mareaPoints).dottedLine(true).textureIndex(txtureindex).customTextureList(bitD2);
                mBaiduMap.addOverlay(ooArea);
            }
        }
    }

    /**
     * 网络单车
     */
    @SuppressLint("InflateParams")
    private void getStation(LatLng latLng) {
        // Loads stations around latLng, or around the stored user position when latLng is null,
        // and draws them directly in this callback; checkNetAction stays true until a response or
        // failure arrives.
        checkNetAction = true;
        JsonObject jsonObject = new JsonObject();
        if (latLng != null) {
            jsonObject.addProperty("gps", latLng.longitude + "," + latLng.latitude);
        } else {
            // Fallback to the position saved by the first location result; before that, SPUtils'
            // default values are sent.
            jsonObject.addProperty("gps", SPUtils.getInstance().getString("userLng") + "," + SPUtils.getInstance().getString("userLat"));
        }
        jsonObject.addProperty("type_id", "2");
        try {
            XHttpRequest.getInstance().postRequests(Url.GETNETWORK, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    checkNetAction = false;
                    if (!StringUtils.isEmpty(result)) {
                        networkEleMode.setEnabled(true);
                        eleCarMode.setEnabled(true);
                        Message message = new Message();
                        if (isFinishing()) {
                            return;
                        }
                        String status = JsonUtils.getJsonStr(result, "status");
                        String info = JsonUtils.getJsonStr(result, "data");
                        if (Constant.DATASUCCESS.equals(status)) {
                            // Removes the previous station or vehicle overlays and recycles the
                            // previous per-station icons before drawing the new set.
                            mapClear();
                            if (mbikePointList != null && mbikePointList.size() > 0) {
                                mbikePointList.clear();
                            }
                            List<CarPointBean> list = JsonUtils.jsonStrToList(info, new TypeToken<ArrayList<CarPointBean>>() {
                            }.getType());
                            if (list == null || list.isEmpty()) {
                                return;
                            }
                            List<OverlayOptions> stationOverlayOptionsList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                CarPointBean carPointBean = list.get(i);
                                // Every bean is added to mbikePointList before any skip, so
                                // mbikePointList.get(i) below always refers to the same station as
                                // list.get(i).
                                BikePointModel pointModel = StationBean.CarToBikePoint(carPointBean);
                                mbikePointList.add(pointModel);
                                // fixed_type "1" stations are polygons from bfixed_path, closed by
                                // repeating the first point; "0" stations are circles. Stations
                                // with an empty path are skipped.
                                if ("1".equals(carPointBean.fixed_type)) {
                                    if (carPointBean.bfixed_path == null || carPointBean.bfixed_path.isEmpty()) {
                                        continue;
                                    }
                                    List<LatLng> mOverlayAreaList = new ArrayList<>();
                                    for (int a = 0; a < carPointBean.bfixed_path.size(); a++) {
                                        mOverlayAreaList.add(new LatLng(carPointBean.bfixed_path.get(a).lat, carPointBean.bfixed_path.get(a).lng));
                                    }
                                    mOverlayAreaList.add(new LatLng(carPointBean.bfixed_path.get(0).lat, carPointBean.bfixed_path.get(0).lng));
                                    if (mOverlayAreaList.size() < 2) {
                                        return;
                                    }
                                    List<LatLng> outlinePoints = new ArrayList<>(mOverlayAreaList);
                                    // is_forbid "1" draws a red dashed outline, a red fill with
                                    // alpha 46 and the no-stop icon; that marker carries no
                                    // bundle, so tapping it does nothing. Other polygons get a
                                    // main-colour outline, a yellow fill and a tappable count
                                    // marker.
                                    if ("1".equals(carPointBean.is_forbid)) {
                                        //绘制多边形
                                        OverlayOptions noStopPolyline = new PolylineOptions()
                                                .width(4).color(Color.RED).points(outlinePoints).dottedLine(true);
                                        stationOverlayOptionsList.add(noStopPolyline);
                                        OverlayOptions polygonOption = new PolygonOptions()
                                                .points(outlinePoints)
                                                .fillColor(Color.argb(46, 255, 0, 0));
                                        stationOverlayOptionsList.add(polygonOption);
                                        //禁停的点
                                        MarkerOptions noStopOp = new MarkerOptions().position(new LatLng(mbikePointList.get(i).blat, mbikePointList.get(i).blng))
                                                .icon(bitD_NoStop);
                                        stationOverlayOptionsList.add(noStopOp);
                                    } else {
                                        //绘制多边形
                                        OverlayOptions polyline = new PolylineOptions()
                                                .width(4).color(getResources().getColor(R.color.main_color))
                                                .points(outlinePoints).dottedLine(true);
                                        stationOverlayOptionsList.add(polyline);
                                        //半透明填充
                                        OverlayOptions polygonOption = new PolygonOptions()
                                                .points(outlinePoints)
                                                .fillColor(Color.argb(46, 244, 225, 5));
                                        stationOverlayOptionsList.add(polygonOption);
                                        //可停放的点
                                        Bundle bundle = new Bundle();//构建Marker图标
                                        bundle.putInt("type", Constant.BIKE_POINT);
                                        bundle.putInt("fixed_id", mbikePointList.get(i).fixed_id);
                                        bundle.putString("name", mbikePointList.get(i).name);
                                        bundle.putString("slogan", mbikePointList.get(i).slogan);
                                        bundle.putDouble("lat", mbikePointList.get(i).blat);
                                        bundle.putDouble("lng", mbikePointList.get(i).blng);
                                        bundle.putString("vehicle_number", mbikePointList.get(i).vehicle_number);
                                        bundle.putString("address", mbikePointList.get(i).city_path);
                                        View viewStation = LayoutInflater.from(weakReferenceContext.get()).inflate(
                                                R.layout.over_elecar_point, null);
                                        TextView blueDotTv = viewStation
                                                .findViewById(R.id.station_number_blue_dot);
                                        // The badge shows at most one digit: vehicle_number "12"
                                        // shows "9+", "4" shows "4".
                                        if (Integer.parseInt(mbikePointList.get(i).vehicle_number) > 9) {
                                            blueDotTv.setText("9+");
                                        } else {
                                            blueDotTv.setText(mbikePointList.get(i).vehicle_number + "");
                                        }
                                        BitmapDescriptor iconStation = BitmapDescriptorFactory.fromView(viewStation);
                                        //携带站点信息，供点击时使用
                                        MarkerOptions pointOp = new MarkerOptions().position(new LatLng(mbikePointList.get(i).blat, mbikePointList.get(i).blng))
                                                .icon(iconStation).extraInfo(bundle);
                                        // The icon is rendered from a fresh view per station, so
                                        // it is kept for mapClear to recycle on the next load.
                                        carBitDList.add(iconStation);
                                        stationOverlayOptionsList.add(pointOp);
                                    }
                                } else if ("0".equals(carPointBean.fixed_type)) {
                                    //圆形站点
                                    int range = Integer.parseInt(carPointBean.network_range);
                                    // Round stations get only a translucent circle of radius
                                    // network_range and no marker, so there is nothing to tap on
                                    // them.
                                    LatLng stationCenter = new LatLng(mbikePointList.get(i).blat, mbikePointList.get(i).blng);
                                    //颜色的透明设置  CircleOptions
                                    OverlayOptions mOverlayOptions = new CircleOptions()
                                            .center(stationCenter)
                                            .fillColor(Color.argb(36, 244, 225, 5)).radius(range);//圆心、圆颜色、半径
                                    stationOverlayOptionsList.add(mOverlayOptions);
                                }
                            }
                            if (stationOverlayOptionsList.size() > 0) {
                                // All station overlays are added in one batch and their handles
                                // kept for mapClear.
                                stationOverlaysList.addAll(mBaiduMap.addOverlays(stationOverlayOptionsList));
                            }
                            // what 1 marks a station result; the handler acts only on what 2, so
                            // station drawing is done entirely in this callback.
                            message.what = 1;
                        }
                        handler.sendMessage(message);
                    } else {
                        networkEleMode.setEnabled(true);
                        eleCarMode.setEnabled(true);
                        checkNetAction = false;
                    }
                }

                @Override
                public void failedRequest(String result) {
                    checkNetAction = false;
                    networkEleMode.setEnabled(true);
                    eleCarMode.setEnabled(true);
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 散装单车
     */
    @SuppressLint("InflateParams")
    public void getNearCar(LatLng latLng) {
        // Same request shape as getStation, sent to Url.GETNEARBY_BIKE. Vehicles are only parsed
        // into mBikeList here; the handler builds their markers when it receives what 2, which is
        // set only when data is non-empty.
        checkCarAction = true;
        JsonObject jsonObject = new JsonObject();
        if (latLng != null) {
            jsonObject.addProperty("gps", latLng.longitude + "," + latLng.latitude);
        } else {
            jsonObject.addProperty("gps", SPUtils.getInstance().getString("userLng") + "," + SPUtils.getInstance().getString("userLat"));
        }
        jsonObject.addProperty("type_id", "2");
        try {
            XHttpRequest.getInstance().postRequests(Url.GETNEARBY_BIKE, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    checkCarAction = false;
                    if (!StringUtils.isEmpty(result)) {
                        networkEleMode.setEnabled(true);
                        eleCarMode.setEnabled(true);
                        Message message = new Message();
                        if (isFinishing()) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            String status = jsonObject.optString("status");
                            if (Constant.DATASUCCESS.equals(status)) {
                                //先清除所有点
                                mapClear();
                                if (mBikeList != null && mBikeList.size() > 0) {
                                    mBikeList.clear();
                                }
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        BikeModel bikeModel = new BikeModel();
                                        bikeModel.vehicle_id = jsonArray.optJSONObject(i).optInt("vehicle_id");
                                        bikeModel.number = jsonArray.optJSONObject(i).optString("number");
                                        bikeModel.remark = jsonArray.optJSONObject(i).optString("remark");
                                        bikeModel.lat = jsonArray.optJSONObject(i).optDouble("blat");
                                        bikeModel.lng = jsonArray.optJSONObject(i).optDouble("blng");
                                        bikeModel.device = jsonArray.optJSONObject(i).optString("device");
                                        bikeModel.distance = jsonArray.optJSONObject(i).optDouble("distance");
                                        bikeModel.red_packet = jsonArray.optJSONObject(i).optString("red_packet");
                                        // battery is read twice: as text for the detail panel and
                                        // as an int (batterys) for the handler's icon choice.
                                        bikeModel.battery = jsonArray.optJSONObject(i).optString("battery");
                                        bikeModel.journey = jsonArray.optJSONObject(i).optString("journey");
                                        bikeModel.batterys = jsonArray.optJSONObject(i).optInt("battery");
                                        mBikeList.add(bikeModel);
                                    }
                                    message.what = 2;
                                }
                            } else {
                                checkCarAction = false;
                            }
                        }
                        // Also sent when status is not success or data is empty, with what still
                        // 0, which the handler does nothing with.
                        handler.sendMessage(message);
                    } else {
                        networkEleMode.setEnabled(true);
                        eleCarMode.setEnabled(true);
                        checkCarAction = false;
                    }
                }

                @Override
                public void failedRequest(String result) {
                    checkCarAction = false;
                    networkEleMode.setEnabled(true);
                    eleCarMode.setEnabled(true);
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 走路宝
     */
    private void getWalkBabyCar(LatLng latLng) {
        // Loads walk-baby points around latLng (or the stored user position) and draws each as a
        // translucent circle of network_range plus a marker carrying the bundle that onMarkerClick
        // reads.
        checkWalkBabyAction = true;
        JsonObject jsonObject = new JsonObject();
        if (latLng != null) {
            jsonObject.addProperty("gps", latLng.longitude + "," + latLng.latitude);
        } else {
            jsonObject.addProperty("gps", SPUtils.getInstance().getString("userLng") + "," + SPUtils.getInstance().getString("userLat"));
        }
        try {
            XHttpRequest.getInstance().postRequests(Url.BABYPOINT, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    if (!StringUtils.isEmpty(result)) {
                        if (isFinishing()) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            String status = jsonObject.optString("status");
                            if (Constant.DATASUCCESS.equals(status)) {
                                //先清除所有点
                                mapClear();
                                if (mWalkBabyList != null && mWalkBabyList.size() > 0) {
                                    mWalkBabyList.clear();
                                }
                                List<OverlayOptions> stationOverlayOptionsList = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        WalkBabyBean walkBabyBean = new WalkBabyBean();
                                        walkBabyBean.blat = jsonArray.optJSONObject(i).optDouble("blat");
                                        walkBabyBean.blng = jsonArray.optJSONObject(i).optDouble("blng");
                                        walkBabyBean.city_path = jsonArray.optJSONObject(i).optString("city_path");
                                        walkBabyBean.can_number = jsonArray.optJSONObject(i).optInt("can_number");
                                        walkBabyBean.network_range = jsonArray.optJSONObject(i).optInt("network_range");
                                        walkBabyBean.vehicle_number = jsonArray.optJSONObject(i).optInt("vehicle_number");
                                        mWalkBabyList.add(walkBabyBean);

                                        //画出附近走路宝停车区域
                                        int range = jsonArray.optJSONObject(i).optInt("network_range");
                                        // The bean was just added at position i, so
                                        // mWalkBabyList.get(i) is this same point.
                                        LatLng stationCenter = new LatLng(mWalkBabyList.get(i).blat, mWalkBabyList.get(i).blng);
                                        OverlayOptions mOverlayOptions = new CircleOptions()
                                                .center(stationCenter)
                                                .fillColor(Color.argb(36, 244, 225, 5)).radius(range);
                                        stationOverlayOptionsList.add(mOverlayOptions);
                                        //构建Marker图标
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", Constant.WALK_BABY_POINT);
                                        bundle.putInt("vehicle_number", mWalkBabyList.get(i).vehicle_number);
                                        bundle.putInt("can_number", mWalkBabyList.get(i).can_number);
                                        bundle.putString("city_path", mWalkBabyList.get(i).city_path);
                                        bundle.putDouble("blat", mWalkBabyList.get(i).blat);
                                        bundle.putDouble("blng", mWalkBabyList.get(i).blng);
                                        MarkerOptions pointOp = new MarkerOptions().position(new LatLng(mWalkBabyList.get(i).blat, mWalkBabyList.get(i).blng))
                                                .icon(bitD_WalkBaby).zIndex(10);
                                        pointOp.extraInfo(bundle);
                                        stationOverlayOptionsList.add(pointOp);
                                    }
                                    if (stationOverlayOptionsList.size() > 0) {
                                        // Handles go into stationOverlaysList, so mapClear removes
                                        // walk-baby overlays just like station overlays.
                                        stationOverlaysList.addAll(mBaiduMap.addOverlays(stationOverlayOptionsList));
                                    }
                                }
                            } else {
                                checkWalkBabyAction = false;
                            }
                        }
                    }
                }

                @Override
                public void failedRequest(String result) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    //接收消息
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Turns mBikeList into vehicle markers on what 2. A red_packet of "1" uses the red-packet
        // icon; otherwise battery ≤ 30 uses the no-charge icon, 31–49 low, 50–79 half and 80 or
        // more full. Example: 45 gives the low icon, 80 the full one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //图标动态点
                if (msg.what == 2) {
                    List<OverlayOptions> carOverlayOptionsList = new ArrayList<>();
                    for (int i = 0; i < mBikeList.size(); i++) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", Constant.BIKE_CAR_POINT);
                        bundle.putInt("vehicle_id", mBikeList.get(i).vehicle_id);
                        bundle.putDouble("lat", mBikeList.get(i).lat);
                        bundle.putDouble("lng", mBikeList.get(i).lng);
                        bundle.putString("device", mBikeList.get(i).device);
                        bundle.putString("red_packet", mBikeList.get(i).red_packet);
                        bundle.putString("number", mBikeList.get(i).number);
                        bundle.putString("battery", mBikeList.get(i).battery);
                        bundle.putString("journey", mBikeList.get(i).journey);
                        int batterys = mBikeList.get(i).batterys;
                        // optString returns an empty string for a missing field, so red_packet is
                        // never null here.
                        if (mBikeList.get(i).red_packet.equals("1")) {
                            MarkerOptions pointOp = new MarkerOptions().position(new LatLng(mBikeList.get(i).lat, mBikeList.get(i).lng))
                                    .icon(bitD_RedPack).zIndex(10);
                            pointOp.extraInfo(bundle);
                            carOverlayOptionsList.add(pointOp);
                        } else {
                            if (batterys <= 30) {
                                MarkerOptions pointOp = new MarkerOptions().position(new LatLng(mBikeList.get(i).lat, mBikeList.get(i).lng))
                                        .icon(bitD_NoCarEle).zIndex(10);
                                pointOp.extraInfo(bundle);
                                carOverlayOptionsList.add(pointOp);
                            } else if (batterys > 30 && batterys < 50) {
                                MarkerOptions pointOp = new MarkerOptions().position(new LatLng(mBikeList.get(i).lat, mBikeList.get(i).lng))
                                        .icon(bitD_LowCarEle).zIndex(10);
                                pointOp.extraInfo(bundle);
                                carOverlayOptionsList.add(pointOp);
                            } else if (batterys >= 50 && batterys < 80) {
                                MarkerOptions pointOp = new MarkerOptions().position(new LatLng(mBikeList.get(i).lat, mBikeList.get(i).lng))
                                        .icon(bitD_HalfCarEle).zIndex(10);
                                pointOp.extraInfo(bundle);
                                carOverlayOptionsList.add(pointOp);
                            } else if (batterys >= 80) {
                                MarkerOptions pointOp = new MarkerOptions().position(new LatLng(mBikeList.get(i).lat, mBikeList.get(i).lng))
                                        .icon(bitD_FullCarEle).zIndex(10);
                                pointOp.extraInfo(bundle);
                                carOverlayOptionsList.add(pointOp);
                            }
                        }
                    }
                    if (carOverlayOptionsList.size() > 0) {
                        // Existing overlays are cleared only when at least one marker was built,
                        // just before the new ones are added.
                        mapClear();
                        // Vehicle marker handles are kept for mapClear.
                        carMarkersList.addAll(mMap.getMap().addOverlays(carOverlayOptionsList));
                    }
                }
            }
        };
    }

    /**
     * 提示开启GPS
     */
    @SuppressLint("InflateParams")
    private void openGpsDialog() {
        // The dialog cannot be dismissed by touching outside; its button opens the location
        // settings with request code 6, handled in onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RcDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.open_gps_dialog, null);
        final AlertDialog pausedialog = builder.create();
        pausedialog.setView(view);
        pausedialog.setCanceledOnTouchOutside(false);
        pausedialog.show();
        Button yes = view.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //关闭弹窗并打开定位设置
                pausedialog.dismiss();
                Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(mIntent, 6);
            }
        });
    }

    /**
     * 每次进入主页进行再次登录
     */
    public void loginAgain() {
        // Refreshes the session at startup with the member id, device id, brand and model, app
        // version and OS version. Success copies each profile field from data into SPUtils and
        // passes the alias to MyApplication.initJiGuangUser; status BACKLOGIN clears all stored
        // preferences and sends the user to LoginActivity.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        jsonObject.addProperty("device_number", MyUtil.getUniqueId(this));
        jsonObject.addProperty("type", "1");
        // Brand and model are joined with two spaces, for example "BrandX  Model1".
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("device_version", MyUtil.getOS());
        XHttpRequest.getInstance().postRequests(Url.LOGIN_AGAIN, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonString) throws JSONException {
                if (!StringUtils.isEmpty(jsonString)) {
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject != null) {
                        if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                            SPUtils.getInstance().put(Constant.MEMBER_ID, jsonObject.optJSONObject("data").optString("member_id"), true);
                            SPUtils.getInstance().put(Constant.ACCOUNT, jsonObject.optJSONObject("data").optString("account"), true);
                            SPUtils.getInstance().put(Constant.EMAIL, jsonObject.optJSONObject("data").optString("email"), true);
                            SPUtils.getInstance().put(Constant.MOBILE, jsonObject.optJSONObject("data").optString("mobile"), true);
                            SPUtils.getInstance().put(Constant.NICKENAME, jsonObject.optJSONObject("data").optString("nickname"), true);
                            SPUtils.getInstance().put(Constant.SCANURL, jsonObject.optJSONObject("data").optString("scan_url"), true);
                            SPUtils.getInstance().put(Constant.NAME, jsonObject.optJSONObject("data").optString("name"), true);
                            SPUtils.getInstance().put(Constant.CARD, jsonObject.optJSONObject("data").optString("card"), true);
                            SPUtils.getInstance().put(Constant.FACE, jsonObject.optJSONObject("data").optString("face"), true);
                            SPUtils.getInstance().put(Constant.TOKEN, jsonObject.optJSONObject("data").optString("token"), true);
                            SPUtils.getInstance().put(Constant.ISACCOUNT, jsonObject.optJSONObject("data").optString("is_account"), true);
                            SPUtils.getInstance().put(Constant.ALIAS, jsonObject.optJSONObject("data").optString("alias"), true);
                            SPUtils.getInstance().put(Constant.STATE, jsonObject.optJSONObject("data").optString("state"), true);
                            SPUtils.getInstance().put(Constant.JOINTEL, jsonObject.optJSONObject("data").optString("join_tel"), true);
                            SPUtils.getInstance().put(Constant.SERVICETEL, jsonObject.optJSONObject("data").optString("service_tel"), true);
                            SPUtils.getInstance().put(Constant.SAFETYURL, jsonObject.optJSONObject("data").optString("safety_url"), true);
                            SPUtils.getInstance().put(Constant.REMARK, jsonObject.optJSONObject("data").optString("remark"), true);
                            SPUtils.getInstance().put(Constant.ISPARTNER, jsonObject.optJSONObject("data").optInt("is_partner"), true);
                            SPUtils.getInstance().put(Constant.ISDEPOSIT, jsonObject.optJSONObject("data").optString("is_deposit"), true);
                            SPUtils.getInstance().put(Constant.ISBANKCARD, jsonObject.optJSONObject("data").optString("is_bank_card"), true);
                            SPUtils.getInstance().put("member_token", jsonObject.optJSONObject("data").optString("member_token"), true);
                            MyApplication.initJiGuangUser(jsonObject.optJSONObject("data").optString("alias"), MainActivity.this);
                        } else if (Constant.BACKLOGIN.equals(jsonObject.optString("status"))) {
                            SPUtils.getInstance().clear();
                            JumpKillActivitys(LoginActivity.class);
                        }

                    }
                }
            }

            @Override
            public void failedRequest(String result) {


            }
        });

    }

    //授权定位后开始定位
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 1 and 3 are the location requests. Location starts only when granted and no client
        // exists yet, so a grant after location is already running does not create a second
        // client.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 1 || requestCode == 3) && mLocationBaiduClient == null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    //选择完后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 6 is the return from the location settings opened by openGpsDialog; the old client
        // is stopped and a new one started whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6) {
            if (mLocationBaiduClient != null) {
                mLocationBaiduClient.stop();
            }
            startLocation();
        }
    }

    /**
     * 获取未读消息
     */
    public void getUnreadNumber() {
        // Runs only when logged in. A count above 0 sets the launcher badge to it and shows the
        // red dot; 0 removes both.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString(Constant.MEMBER_ID));
            XHttpRequest.getInstance().postRequests(Url.UNREADNUMBER, jsonObject.toString(),
                    new XHttpRequest.XCallBack() {
                        @Override
                        public void onResponse(String jsonString) throws JSONException {
                            if (!StringUtils.isEmpty(jsonString)) {
                                if (isFinishing()) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(jsonString);
                                if (jsonObject != null) {
                                    if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                        if (jsonObject.optJSONObject("data").optInt("unread_number") > 0) {
                                            BadgerUtils.addBadger(MainActivity.this, jsonObject.optJSONObject("data").optInt("unread_number"));
                                            unreadMsg.setVisibility(View.VISIBLE);
                                        } else {
                                            BadgerUtils.removeCount(MainActivity.this);
                                            unreadMsg.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void failedRequest(String result) {
                            ToastUtil.showToast(getString(R.string.net_error));
                        }
                    });
        }
    }

    /**
     * Startup ride-status check. vehicle_status 1 or 2 shows the riding icon and 3 the payment
     * icon; other values leave the icon as it is. A non-success status opens the scanner only when
     * where is 1, and initView passes 3.
     */
    private void checkUsingFirst(final int where) {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        XHttpRequest.getInstance().postRequests(Url.CHECKUSEING, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {

                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                if ("1".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) { //骑行中
                                    isOpen = true;
                                    scan.setImageResource(R.drawable.ridings);
                                } else if ("2".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {
                                    isOpen = true;
                                    scan.setImageResource(R.drawable.ridings);
                                } else if ("3".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {//待支付
                                    scan.setImageResource(R.drawable.payment);
                                }
                            } else {
                                if (1 == where) {
                                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                                    bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String result) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Ride-status check behind the scan button. Status 1 or 2 opens RidingActivity with vehicle,
     * order and number; 3 opens RidingPriceActivity with run time and order. Another success
     * status does nothing; a non-success status with where 1 opens the scanner with camflag "1".
     */
    private void checkUsing(final int where) {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        XHttpRequest.getInstance().postRequests(Url.CHECKUSEING, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                if ("1".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) { //骑行中
                                    isOpen = true;
                                    scan.setImageResource(R.drawable.ridings);
                                    Intent intent = new Intent(MainActivity.this, RidingActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("vehicle_id", jsonObject.optJSONObject("data").optString("vehicle_id"));
                                    bundle.putString("order_id", jsonObject.optJSONObject("data").optString("order_id"));
                                    bundle.putString("number", jsonObject.optJSONObject("data").optString("number"));
                                    bundle.putString("vehicle_status", jsonObject.optJSONObject("data").optString("vehicle_status"));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("2".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {
                                    isOpen = true;
                                    scan.setImageResource(R.drawable.ridings);
                                    Intent intent = new Intent(MainActivity.this, RidingActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("vehicle_id", jsonObject.optJSONObject("data").optString("vehicle_id"));
                                    bundle.putString("order_id", jsonObject.optJSONObject("data").optString("order_id"));
                                    bundle.putString("number", jsonObject.optJSONObject("data").optString("number"));
                                    bundle.putString("vehicle_status", jsonObject.optJSONObject("data").optString("vehicle_status"));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else if ("3".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {//待支付
                                    scan.setImageResource(R.drawable.payment);
                                    Intent intent = new Intent(MainActivity.this, RidingPriceActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("time", jsonObject.optJSONObject("data").optString("run_time"));
                                    bundle.putString("id", jsonObject.optJSONObject("data").optString("order_id"));
                                    bundle.putString("number", jsonObject.optJSONObject("data").optString("number"));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } else {
                                if (1 == where) {
                                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                                    bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                                    bundle.putString("camflag", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String result) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }



    /**
     * 查询走路宝使用状态
     */
    private void checkBabyUsingFirst(final int where) {
        // Walk-baby ride-status check run when entering walk-baby mode: status 1 shows the riding
        // icon on the walk-baby scan button; a non-success status opens the walk-baby scanner only
        // when where is 2, and the mode switch passes 3.
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        XHttpRequest.getInstance().postRequests(Url.BABYCHECKUSEING, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                if ("1".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) { //骑行中
                                    isOpen = true;
                                    walkBabyScan.setImageResource(R.drawable.ridings);
                                }
                            } else {
                                if (where == 2) {
                                    Intent intent = new Intent(MainActivity.this, BabyCaptureActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                                    bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String result) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * Check behind the walk-baby scan button: status 1 opens WalkBabyRidingActivity and any other
     * success opens BabyCaptureActivity with the user's position; a non-success status opens
     * BabyCaptureActivity too when where is 2, which that button passes.
     */
    private void checkBabyUsing(final int where) {
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        XHttpRequest.getInstance().postRequests(Url.BABYCHECKUSEING, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null && !isFinishing()) {
                            if (Constant.DATASUCCESS.equals(jsonObject.optString("status"))) {
                                if ("1".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) { //骑行中
                                    isOpen = true;
                                    walkBabyScan.setImageResource(R.drawable.ridings);
                                    Intent intent = new Intent(MainActivity.this, WalkBabyRidingActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, BabyCaptureActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                                    bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } else {
                                if (2 == where) {
                                    Intent intent = new Intent(MainActivity.this, BabyCaptureActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                                    bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failedRequest(String result) {
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }


    /**
     * 清除覆盖物
     */
    private void mapClear() {
        // Removes every overlay whose handle was kept and recycles the station icons rendered per
        // load, then empties each list, so a second call does nothing. Overlays added without a
        // kept handle, such as the area outline and the route line, stay on the map.
        if (carBitDList.size() > 0) {
            for (BitmapDescriptor bitmapDescriptor : carBitDList) {
                bitmapDescriptor.recycle();
            }
            carBitDList.clear();
        }
        if (stationMarkersList.size() > 0) {
            for (Overlay myMarker : stationMarkersList) {
                myMarker.remove();
            }
            stationMarkersList.clear();
        }

        if (carMarkersList.size() > 0) {
            for (Overlay myMarker : carMarkersList) {
                myMarker.remove();
            }
            carMarkersList.clear();
        }
        if (stationOverlaysList.size() > 0) {
            for (Overlay myOverlay : stationOverlaysList) {
                myOverlay.remove();
            }
            stationOverlaysList.clear();
        }
    }

    /**
     * Posted with the ride state: open shows the riding icon on the scan button, closed restores
     * the scan icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenOrClose event) {
        if (event.isOpen) {
            scan.setImageResource(R.drawable.ridings);
        } else {
            scan.setImageResource(R.drawable.scan);
        }
    }

    /*走路宝接收*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenOrCloseBaby event) {
        if (event.isOpen) {
            walkBabyScan.setImageResource(R.drawable.ridings);
        } else {
            walkBabyScan.setImageResource(R.drawable.scan);
        }
    }

    /**
     * EventBus delivers every posted String to all String subscribers here, so each one compares
     * against its own constant and ignores the rest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadNumberEvent(String str) {
        if (TextUtils.equals(str, EventBusConstants.REFRESH_UNREAD_MSG)) {
            getUnreadNumber();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
        // Payment-status strings switch the scan button to the payment icon.
        if (TextUtils.equals(str, EventBusConstants.PAYMENT_STATUS)) {
            scan.setImageResource(R.drawable.payment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(String str) {
        // On an expired login, stored preferences are cleared, LoginActivity opens with CLEAR_TOP
        // and this screen finishes.
        if (TextUtils.equals(str, EventBusConstants.LOGIN_OUT)) {//登录过期
            ToastUtil.showToast(getString(R.string.login_out_txt));
            SPUtils.getInstance().clear();
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRfreshLocationBackEvent(String str) {//重新刷新地图
        // Resets to the station type, recentres on the user at zoom 18, makes that point the
        // shared centre and reloads stations there.
        if (TextUtils.equals(str, EventBusConstants.RFRESHBACKLOCATION)) {
            networkEleMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_left_choose_bg));
            eleCarMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_right_unchoose_bg));
            networkEleMode.setTextColor(ContextCompat.getColor(this, R.color.black));
            eleCarMode.setTextColor(ContextCompat.getColor(this, R.color.black));
            Constant.TYPE = 1;
            BaiDuUtils.locationTarget(
                    mTargetInfoModel.getLatitude(),
                    mTargetInfoModel.getLongitude(),
                    mMap, 18);
            Constant.latLng = new LatLng(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude());
            mapClear();
            getStation(Constant.latLng);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessRfreshLocationEvent(String str) {//重新刷新地图
        // Same reset and station reload, triggered by the payment-success string instead.
        if (TextUtils.equals(str, EventBusConstants.PAYSUCCESSRFRESHLOCATION)) {
            networkEleMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_left_choose_bg));
            eleCarMode.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_right_unchoose_bg));
            networkEleMode.setTextColor(ContextCompat.getColor(this, R.color.black));
            eleCarMode.setTextColor(ContextCompat.getColor(this, R.color.black));
            Constant.TYPE = 1;
            BaiDuUtils.locationTarget(
                    mTargetInfoModel.getLatitude(),
                    mTargetInfoModel.getLongitude(),
                    mMap, 18);
            Constant.latLng = new LatLng(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude());
            mapClear();
            getStation(Constant.latLng);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WalkBabyMode event) {
        Constant.MODE = 2;
        carmodeBtn.setBackgroundResource(R.drawable.carmodeleft_shape);
        walkbabyBtn.setBackgroundResource(R.drawable.walkbabyright_shape);
        carmodeBtn.setTextColor(getResources().getColor(R.color.gray_FF959595));
        walkbabyBtn.setTextColor(getResources().getColor(R.color.black));
        carRightmodeLayout.setVisibility(View.GONE);
        mainCarModeBottom.setVisibility(View.GONE);
        mainWalkbabybottom.setVisibility(View.VISIBLE);
        loadWalkBabyMarkers();
        getWalkBabyCar(Constant.latLng);
    }


    /**
     * Plans a walking route from the user to a station. A loading dialog stays up until the
     * callback. The first route line's steps are joined into one point list, taking only steps
     * with more than two way points and only when the route has more than two steps, and drawn as
     * stepLine when more than two points result; missing lines or steps show a not-found toast,
     * errors a failure toast.
     */
    private void bikePointsearch(double lat, double lng, final String address, final String vehicleNumber, final String name) {
        showLoadingDialog("请稍候...");
        if (stepLine != null) {
            stepLine.remove();
        }
        if (routePlanning == null) {
            routePlanning = new RoutePlanning();
        }
        // The RoutePlanning instance is reused: start and end are set and init is called before
        // the callback is attached and startSearch runs.
        routePlanning.setByLocation(new LatLng(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude()), new LatLng(lat, lng));
        routePlanning.init();
        routePlanning.setOnWalkingCallBack(new RoutePlanning.OnWalkingCallBack() {
            @Override
            public void onWalkingCallBack(WalkingRouteResult result) {
                dismissLoadingDialog();
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getRouteLines() == null || result.getRouteLines().size() == 0) {
                        ToastUtil.showToast("未找到目标点的路径");
                        return;
                    }
                    List<WalkingRouteLine> walkingRouteLines = result.getRouteLines();
                    List<WalkingRouteLine.WalkingStep> stepList = walkingRouteLines.get(0).getAllStep();
                    if (stepList == null || stepList.size() == 0) {
                        ToastUtil.showToast("未找到目标点的路径");
                        return;
                    }
                    List<LatLng> allLatLng = new ArrayList<>();
                    if (stepList.size() > 2) {
                        for (int i = 0; i < stepList.size(); i++) {
                            if (i < stepList.size() && stepList.get(i).getWayPoints().size() > 2) {
                                allLatLng.addAll(stepList.get(i).getWayPoints());
                            }
                        }
                        if (stepLine != null) {
                            stepLine.remove();
                        }
                        if (allLatLng.size() > 2) {
                            stepLine = BaiDuUtils.drawliness(mMap, allLatLng);
                        }
                    }

                } else {
                    ToastUtil.showToast("路径规划失败");
                }
            }
        });
        routePlanning.startSearch(1, -1);
    }

    /**
     * Route search for a tapped vehicle, with the same dialog, filtering and drawing rules as
     * bikePointsearch.
     */
    private void Bikesearch(double lat, double lng, final String number, final String battery, final String journey) {
        showLoadingDialog("请稍候...");
        if (routePlanning == null) {
            routePlanning = new RoutePlanning();
        }
        if (stepLine != null) {
            stepLine.remove();
        }
        routePlanning.setByLocation(new LatLng(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude()), new LatLng(lat, lng));
        routePlanning.init();
        routePlanning.setOnWalkingCallBack(new RoutePlanning.OnWalkingCallBack() {
            @Override
            public void onWalkingCallBack(WalkingRouteResult result) {
                dismissLoadingDialog();
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getRouteLines() == null || result.getRouteLines().size() == 0) {
                        ToastUtil.showToast("未找到目标点的路径");
                        return;
                    }
                    List<WalkingRouteLine> walkingRouteLines = result.getRouteLines();
                    List<WalkingRouteLine.WalkingStep> stepList = walkingRouteLines.get(0).getAllStep();
                    if (stepList == null || stepList.size() == 0) {
                        ToastUtil.showToast("未找到目标点的路径");
                        return;
                    }
                    List<LatLng> allLatLng = new ArrayList<>();
                    if (stepList.size() > 2) {
                        for (int i = 0; i < stepList.size(); i++) {
                            if (i < stepList.size() && stepList.get(i).getWayPoints().size() > 2) {
                                allLatLng.addAll(stepList.get(i).getWayPoints());
                            }
                        }

                        if (stepLine != null) {
                            stepLine.remove();
                        }
                        if (allLatLng.size() > 2) {
                            stepLine = BaiDuUtils.drawliness(mMap, allLatLng);
                        }
                    }
                } else {
                    ToastUtil.showToast("路径规划失败");
                }
            }
        });
        routePlanning.startSearch(1, -1);
    }

    /**
     * 显示站点详情
     */
    @SuppressLint("SetTextI18n")
    private void showBikePointInfo(double distances, final String address, String vehicleNumber, String name) {
        if ("0".equals(vehicleNumber)) {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.gray_shape);
            seeBikePoint.setEnabled(true);
            this.address.setText(address);
            showNameAddress.setText(name);
            distance.setText(MyUtil.formatBy2Scale(distances, 0) + "");
            min.setText("1");
            bikeNumber.setText(vehicleNumber + "");
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    ToastUtil.showToast("该站点没有车辆");
                }
            });
        } else {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.yellow_gradient);
            seeBikePoint.setEnabled(true);
            this.address.setText(address);
            showNameAddress.setText(name);
            distance.setText(MyUtil.formatBy2Scale(distances, 0) + "");
            min.setText("1");
            bikeNumber.setText(vehicleNumber + "");
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    if (StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
                        JumpActivitys(LoginActivity.class);
                    } else {
                        Intent intent = new Intent(MainActivity.this, BikePointListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fixed_id", mFixedId);
                        bundle.putString("address", mTempAddress);
                        bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                        bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void showBikePointInfos(double distances, String address, String vehicleNumber, double mins, String name) {
        if ("0".equals(vehicleNumber)) {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.gray_shape);
            seeBikePoint.setEnabled(true);
            this.address.setText(address);
            this.distance.setText(MyUtil.formatBy2Scale(distances, 0) + "");
            this.min.setText(MyUtil.formatBy2Scale(mins, 0) + "");
            bikeNumber.setText(vehicleNumber + "");
            showNameAddress.setText(name);
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parentBikePoint.setVisibility(View.GONE);
                    if (stepLine != null) {
                        stepLine.remove();
                    }
                    ToastUtil.showToast("该站点没有车辆");
                }
            });
        } else {
            parentBikePoint.setVisibility(View.VISIBLE);
            seeBikePoint.setBackgroundResource(R.drawable.yellow_gradient);
            seeBikePoint.setEnabled(true);
            this.address.setText(address);
            this.distance.setText(MyUtil.formatBy2Scale(distances, 0) + "");
            this.min.setText(MyUtil.formatBy2Scale(mins, 0) + "");
            bikeNumber.setText(vehicleNumber + "");
            showNameAddress.setText(name);
            seeBikePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        parentBikePoint.setVisibility(View.GONE);
                        if (stepLine != null) {
                            stepLine.remove();
                        }
                    } else {
                        parentBikePoint.setVisibility(View.GONE);
                        if (stepLine != null) {
                            stepLine.remove();
                        }
                        Intent intent = new Intent(MainActivity.this, BikePointListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fixed_id", mFixedId);
                        bundle.putString("address", mTempAddress);
                        bundle.putDouble("lat", mTargetInfoModel.getLatitude());
                        bundle.putDouble("lng", mTargetInfoModel.getLongitude());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    private void showBikeInfo(String number, String battery, double distance, double mins) {
        parentBike.setVisibility(View.VISIBLE);
        openLock.setEnabled(true);
        openLock.setBackgroundResource(R.drawable.yellow_gradient);
        String txt = getString(R.string.order_details_title1) + number;
        this.number.setText(txt);
        walkDistance.setText(MyUtil.formatBy2Scale(distance, 0) + "");
        walkMin.setText(MyUtil.formatBy2Scale(mins, 0) + "");
        bikePower.setText(battery);
    }

    /**
     * Opens ScanInfoActivity for the tapped vehicle with isRomote "2" and vehicle_status "2",
     * passing the vehicle number as devicenumber and the user's position.
     */
    private void remoteDetection(String vehicle_id, String number) {
        Intent intent = new Intent(MainActivity.this, ScanInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vehicle_id", vehicle_id);
        bundle.putString("isRomote", "2");
        bundle.putString("devicenumber", number);
        bundle.putDouble("lat", mTargetInfoModel.getLatitude());
        bundle.putDouble("lng", mTargetInfoModel.getLongitude());
        bundle.putString("vehicle_status", "2");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Cancels both banner timers, purges their queues and nulls them, so a later banner load
     * starts with a new Timer.
     */
    public void cancelTask() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (topTimer != null) {
            topTimer.cancel();
            topTimer.purge();
            topTimer = null;
        }
    }

    //app更新
    private void UpdateApp() {
        // GET request with the current version name in the path. On a success status the server's
        // title and explanation are shown in UpdateAppDialog, and confirming starts update with
        // store_url.
        XHttpRequest.getInstance().getRequest(Url.BASE_URL + "/api.php/Apply/update"
                + "/version_code/" + MyUtil.getVersionName(this)
                + "/apply_type/1", new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String jsonString) throws JSONException {
                if (!StringUtils.isEmpty(jsonString)) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String status = jsonObject.optString("status");
                    if (Constant.DATASUCCESS.equals(status)) {
                        String explain = jsonObject.optJSONObject("data").optString("explain");
                        String titles = jsonObject.optJSONObject("data").optString("title");
                        final String store_url = jsonObject.optJSONObject("data").optString("store_url");
                        UpdateAppDialog.createUpdateAppDialog(MainActivity.this, titles, explain,
                                new OnAskDialogCallBack() {
                                    @Override
                                    public void onokey(Dialog dialog) {
                                        dialog.dismiss();
                                        update(store_url);
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
            }

            @Override
            public void failedRequest(String result) {

            }
        });
    }

    /**
     * Shows the progress dialog at 0, then both starts and binds DownloadService with the APK
     * path: the start keeps the service running after dismissDialog unbinds, and the bind supplies
     * the binder that listenProgress polls.
     */
    private void update(String apkpath) {
        LogUtils.e("apkpath==" + apkpath);
        if (downloadProssDialog == null) {
            downloadProssDialog = new DownloadProssDialog(this, R.style.RcDialog);
        }
        downloadProssDialog.show();
        downloadProssDialog.setProgress(0, "连接服务器中,请等待...");

        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("com.sss.mibai.service.action.UPDATE_APK");
        intent.putExtra("com.sss.mibai.service.extra.APK_PATH", apkpath);

        startService(intent);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Polls the binder every 100 ms and handles results on the main thread. Progress 0–99 updates
     * the dialog; 100 or more clears flag, which ends the polling, and closes the dialog; -100
     * closes it and shows the service's error text once, guarded by isException.
     */
    void listenProgress() {
        Observable.interval(100, TimeUnit.MILLISECONDS)
                .takeWhile(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        return localBinder.getProgress() <= 100 && flag;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object tick) {
                        progress = localBinder.getProgress();
                        if (progress < 100 && progress >= 0) {
                            if (downloadProssDialog != null) {
                                downloadProssDialog.show();
                                downloadProssDialog.setProgress(progress, "正在下载中...");
                            }
                        } else if (progress >= 100) {
                            flag = false;
                            dismissDialog();
                        } else if (progress == -100) {
                            dismissDialog();
                            if (isException == 0) {
                                isException++;
                                ToastUtil.showToast(localBinder.getDownloadExceptionInfo());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Tells the binder the download has ended, drops the dialog so the next update builds a new
     * one, then unbinds from the service.
     */
    private void dismissDialog() {
        if (downloadProssDialog != null) {
            downloadProssDialog.dismiss();
            localBinder.setDownloadEnd();
            downloadProssDialog = null;
        }
        unbindService(mConnection);
    }

    /**
     * Back exits only on a second press within 3000 ms: presses at 0 and 2500 ms exit, while
     * presses at 0 and 3500 ms show the hint again and restart the window. Exiting finishes,
     * clears MyUtil's instance and kills the process.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mclicktime < 3000) {
                finish();
                MyUtil.getInstance().clear();
                Process.killProcess(Process.myPid());
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                cancelTask();
            } else {
                ToastUtil.showToast(getString(R.string.press_exit));
                mclicktime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Layout inflated for this screen; the Butter Knife bindings above refer to views in it.
     */
    @Override
    public int getContentViewId() {
        return R.layout.main;
    }
}
