/*
 * Runs the screen shown during an active rental ride. It shows the map with the rider's position,
 * nearby parking stations and the service-area fence, keeps a running ride clock and price, and
 * lets the rider pause, continue or end the ride or trigger the find-vehicle request. initView
 * sets up the views and sensors, but the location, price, Handler and track work waits for the
 * map's loaded callback, because each of them draws on the map. Station and fence data arrive
 * through POST callbacks that draw overlays directly, or send a message to mHandler for the count
 * markers. Pause, continue and end each ask the server first; when the reply's data.type is 1, the
 * rider is offered a Bluetooth path that connects through TbitBle, sends lock or unlock, and then
 * reports the result with a second request.
 */
package com.obranix.moonfire.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.obranix.moonfire.Constant;
import com.obranix.moonfire.R;
import com.obranix.moonfire.adapter.SecretProtocolAdapter;
import com.obranix.moonfire.baidumap.BaiDuUtils;
import com.obranix.moonfire.baidumap.LocationBaiduClient;
import com.obranix.moonfire.bean.BikePointModel;
import com.obranix.moonfire.bean.CarPointBean;
import com.obranix.moonfire.bean.StationBean;
import com.obranix.moonfire.bean.TargetInfoModel;
import com.obranix.moonfire.okhttp.XHttpRequest;
import com.obranix.moonfire.util.CountDownTimerUtils;
import com.obranix.moonfire.util.EventBusConstants;
import com.obranix.moonfire.util.JsonUtils;
import com.obranix.moonfire.util.MyOrientationListener;
import com.obranix.moonfire.util.MyUtil;
import com.obranix.moonfire.util.NoDoubleClickUtils;
import com.obranix.moonfire.util.StringUtils;
import com.obranix.moonfire.util.ToastUtil;
import com.obranix.moonfire.util.Url;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.Bike.services.command.callback.StateCallback;
import com.norrerix.tbitblesdk.protocol.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getContentViewId, initView and initData override BaseActivity hooks. showLoadingDialog,
 * dismissLoadingDialog and weakReferenceContext are not declared here and are inherited from that
 * base.
 */
public class RidingActivity extends BaseActivity {

    /**
     * ButterKnife fills these view fields from the layout named by getContentViewId. initView
     * already uses them, so binding must be done before it runs.
     */
    @BindView(R.id.title)
    TextView title;//标题
    @BindView(R.id.btn_pause)
    ImageView btnPause;//暂停
    @BindView(R.id.btn_continue)
    ImageView btnContinue;//继续骑行
    @BindView(R.id.btn_stop)
    ImageView btnStop;//结束骑行
    @BindView(R.id.map)
    MapView map;//地图
    /**
     * Clicks on this view reach onViewClicked through its riding_location id and trigger the
     * recenter branch.
     */
    @BindView(R.id.riding_location)
    ImageView ridingLocation;
    @BindView(R.id.top_right)
    TextView topRight;
    /**
     * Written every second by pricecountDownTimer from mRunTimes, and again whenever a
     * currentPrice reply brings a formatted run_time.
     */
    @BindView(R.id.time)
    TextView time;
    /**
     * Set only from currentPrice replies, so between refreshes it shows the last price the server
     * sent.
     */
    @BindView(R.id.money)
    TextView money;
    /**
     * Shows the number extra at first; each successful currentPrice reply replaces it with the
     * number the server returns.
     */
    @BindView(R.id.bike_code)
    TextView bikeCode;

    /**
     * Holds the current location client. startLocation stops any previous one before replacing it,
     * and onDestroy stops it and sets it to null.
     */
    private LocationBaiduClient locationBaiduClient;
    /**
     * The last fix's accuracy and coordinates are kept so the orientation listener can rebuild the
     * location dot on each heading change without waiting for a new fix.
     */
    private float mCurrentAccracy;   //定位精确大小
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    /**
     * Sensor heading truncated to whole degrees; for example, 123.8 becomes 123 before it goes
     * into the location data.
     */
    private int mXDirection;
    /**
     * Set after the first fix. It gates the one-time centering, station fetch and fence fetch.
     * Nothing resets it, so later fixes, even from a client restarted in onRestart, only move the
     * dot.
     */
    private boolean isLocation = false;  //是否开始定位
    /**
     * Created and started in initView, stopped in onDestroy.
     */
    private MyOrientationListener myOrientationListener;
    //计时器跑表单
    private int mRunTimes;
    /**
     * Map controller taken from the MapView in initView. Overlays are added both through it and
     * through map.getMap() in the callbacks below.
     */
    private BaiduMap mbaiduMap;
    /**
     * Options for the start-point marker, built on the first journeyDetail reply that has GPS
     * points. mapClear removes its overlay, so getStation re-adds it on every successful station
     * reply.
     */
    private MarkerOptions startMarkerOptions;
    //描述当前地点的位置和坐标
    private TargetInfoModel mTargetInfoModel = new TargetInfoModel();
    /**
     * Extras read once in initView. Any of them may be null when the launching Intent lacks the
     * key; the status checks then match neither branch, and requests carry a null vehicle_id.
     */
    private String mVehicleIds, mNumbers, mOrderId, mVehicleStatus, mIsPlays;

    /**
     * Fence outline array from the latest area reply. drawArea reads it directly, so it has to be
     * set before drawArea runs.
     */
    private JSONArray mAreajson = null;
    /**
     * Rebuilt from each successful station reply. Its index i must stay aligned with the reply
     * list, because the drawing loop and the handler read station coordinates from it by that
     * index.
     */
    private List<BikePointModel> mBikePointList = new ArrayList<>();  //单车和停车点集合
    /**
     * Closed fence outline. getArea clears it before each successful reply, so a repeated reply
     * does not append to the old points.
     */
    private List<LatLng> mAreaPoints = new ArrayList<>();  //经纬点的集合
    /**
     * Center of the map where the last accepted pan finished, recorded just before the station
     * reload for that spot.
     */
    private LatLng latLng;
    /**
     * Set to true at the end of the map-loaded callback. checkLocationPerssions starts location
     * only when this is true.
     */
    private boolean checkMapInitFinished = false;
    /**
     * True when the current map movement should reload stations. That is a user gesture, or the
     * first movement after the locate button; onMapStatusChangeStart decides it for each movement.
     */
    private boolean checkMapAction = false;
    /**
     * Set by the locate button so that the next programmatic recenter counts as a user move once.
     * onMapStatusChangeStart clears it when it consumes it.
     */
    private boolean checkCenterAction = false;
    /**
     * True while a getStation request is in flight. Map-move reloads are skipped until the reply
     * or failure callback clears it.
     */
    private boolean checkNetAction = false;
    /**
     * Integer zoom recorded at the start of the last gesture. It starts at 18, the same zoom used
     * to center on the first fix.
     */
    private int checkZoomValue = 18;
    /**
     * Every overlay that mapClear may remove: the station polygons, polylines and circles, the
     * count markers and the re-added start marker.
     */
    private List<Overlay> stationOverlaysList = new ArrayList<>();
    /**
     * Bitmaps rendered for count markers, kept so that mapClear can recycle them when the markers
     * are removed.
     */
    private List<BitmapDescriptor> carBitDList = new ArrayList<>();
    /**
     * Created in the map-loaded callback. getStation sends it a message after drawing the shapes,
     * and the handler then adds the count markers.
     */
    private Handler mHandler;
    private boolean isMapLoaded;
    @Override
    public int getContentViewId() {
        // Layout inflated for this activity; all the bound views above come from it.
        return R.layout.activity_riding;
    }

    @Override
    public void initView() {
        // The Bluetooth SDK must be set up before any TbitBle.connect call in the pause, continue
        // or end flows can run. SecretProtocolAdapter supplies the protocol it uses.
        TbitBle.initialize(this, new SecretProtocolAdapter());//蓝牙加密工具初始化
        // Null on devices without Bluetooth. Every Bluetooth button below checks for null before
        // calling isEnabled.
        mBlueadapter = BluetoothAdapter.getDefaultAdapter();
        mbaiduMap = map.getMap();  //初始化百度地图
        BaiDuUtils.initUI(map);
        topRight.setVisibility(View.VISIBLE);
        topRight.setText(getString(R.string.custom));
        // Turns on the map's location layer, which setMyLocationData and the orientation listener
        // update later.
        mbaiduMap.setMyLocationEnabled(true);
        customInit(true);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mVehicleIds = bundle.getString("vehicle_id");
                mNumbers = bundle.getString("number");
                mOrderId = bundle.getString("order_id");
                mVehicleStatus = bundle.getString("vehicle_status");
                mIsPlays = bundle.getString("isPlay");
            }
        }
        // This only prompts the rider. Loading continues behind the dialog, and returning from the
        // settings screen restarts location through request code 6.
        boolean hasOpened = MyUtil.isGpsEnable(this);
        if (!hasOpened) {//判断是否打开GPS
            opengpsdialog();//打开提示
        }
        /**
         * 打开百度地图初始化的监听
         */
        mbaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                startLocation();//开始定位
                checkLocationPerssions();//检查权限
                currentPrice();//骑行页面获取实时时间和价格
                // The Handler has to exist before the first getStation reply sends it a message.
                // That reply comes asynchronously, after the first fix from the client started
                // just above.
                initHandler();
                // journey is built with Long.MAX_VALUE and 10000, and its onTick calls
                // journeyDetail, so the track and the stations around it keep refreshing while the
                // screen is open.
                journey.start();//获取骑行轨迹
                // Set last, after checkLocationPerssions has already run inside this callback.
                checkMapInitFinished = true;
            }
        });
        title.setText(getString(R.string.riding));
        // The listener has to be created before start(); each heading change then rebuilds the
        // location data from the last stored fix.
        initOritationListener();
        myOrientationListener.start();
        // Starts the local ride clock at once, counting from mRunTimes; it is 0 until the first
        // currentPrice reply reseeds it.
        pricecountDownTimer.start();
        bikeCode.setText(mNumbers);
        //为了保持和扫码进来的车的状态一致 1骑行中2暂停中
        if ("2".equals(mVehicleStatus)) {//暂停中
            // Paused state shows only the continue button, and state "1" shows only pause. Any
            // other value, including null, leaves both buttons as the layout declares them.
            btnContinue.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
        } else if ("1".equals(mVehicleStatus)) {//骑行中
            btnContinue.setVisibility(View.GONE);
            btnPause.setVisibility(View.VISIBLE);
        }
        //地图控制器
        mbaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // The single-argument form does nothing; the reason-aware overload below decides
            // whether a movement counts as a user move.
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }


            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
                // REASON_GESTURE is a constant of the listener interface. Example: a pinch
                // starting at zoom 17.6 records 17 here; if it ends at 18.2,
                // onMapStatusChangeFinish sees 18 and skips the reload. Pans at an unchanged
                // integer zoom do reload.
                if (reason == REASON_GESTURE) {
                    checkZoomValue = (int) mapStatus.zoom;
                    checkMapAction = true;
                } else if (checkCenterAction) {
                    // The locate button was pressed, so this recenter counts as one user move.
                    // Clearing the flag means later programmatic moves are not treated the same
                    // way.
                    checkMapAction = true;
                    checkCenterAction = false;
                } else {
                    // Other programmatic moves, such as centering on the first fix, do not trigger
                    // a station reload.
                    checkMapAction = false;
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // A reload needs three things: the movement was accepted at its start, the integer
                // zoom did not change, and no station request is pending.
                if (!checkMapAction) {
                    return;
                }
                int zoom = (int) mapStatus.zoom;
                if (checkZoomValue != zoom) {
                    return;
                }
                latLng = mapStatus.target;
                if (!checkNetAction) {
                    // Old station overlays and count bitmaps are removed before the request, so
                    // the reply draws onto an empty tracked set.
                    mapClear();
                    getStation(mapStatus.target);
                }
            }
        });
        // The isPlay extra "1" plays the carlocked sound once as the screen opens.
        if ("1".equals(mIsPlays)) {
           openRawMusicLocked();
        }
        // Built once and shared by every forbidden-area marker that getStation draws. onDestroy
        // recycles it and sets it to null.
        bitD_NoStop = BitmapDescriptorFactory.fromView(LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.over_nostop_point, null));
    }

    @Override
    protected void onDestroy() {
        // Stops every source of periodic callbacks and releases map and bitmap resources. Network
        // callbacks already in flight can still arrive later; they check isFinishing before
        // touching views.
        super.onDestroy();
        map.onDestroy();
        checkNetAction = false;
        myOrientationListener.stop();
        if (locationBaiduClient != null) {
            locationBaiduClient.stop();
            locationBaiduClient = null;
        }
        if (mHandler != null) {
            // Removes pending what=1 messages so that no count markers are added after the map is
            // destroyed.
            mHandler.removeMessages(1);
            mHandler = null;
        }
        // These lists are set to null here. getStation and getArea test them for null before
        // clearing them.
        if (mBikePointList != null) {
            mBikePointList.clear();
            mBikePointList = null;
        }
        if (mAreaPoints != null) {
            mAreaPoints.clear();
            mAreaPoints = null;
        }
        if (bitD_NoStop != null) {
            bitD_NoStop.recycle();
            bitD_NoStop = null;
        }
        // Both timers are cancelled and set to null so their ticks stop requesting the track and
        // the price after the screen is gone.
        if (journey != null) {
            journey.cancel();
            journey = null;
        }
        if (pricecountDownTimer != null) {
            pricecountDownTimer.cancel();
            pricecountDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView needs the activity's pause and resume forwarded to it.
        map.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matches map.onPause above, resuming map rendering with the activity.
        map.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back refreshes the fix, the price and the track right away instead of waiting for
        // the timers. Because isLocation stays true, the new client only moves the dot.
        startLocation();//开始定位
        currentPrice();//骑行页面获取实时时间和价格
        journeyDetail();//获取骑行轨迹
        if (journey != null) {
            journey.start();
        }
    }

    /**
     * 点击回调
     *
     * @param view
     */
    @OnClick({R.id.riding_location, R.id.back, R.id.riding_findcar, R.id.top_right, R.id.btn_stop, R.id.btn_pause, R.id.btn_continue,})
    public void onViewClicked(View view) {
        //不让用户重复多次点击 造成重复下锁车指令
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            //定位
            case R.id.riding_location:
                // Marks the recenter that follows so that onMapStatusChangeStart treats it as a
                // user move and lets it reload stations around the new center.
                checkCenterAction = true;
                //防止获取到健值对而没有值得时候执行定位
                if (mTargetInfoModel.getLatitude() == 0 && mTargetInfoModel.getLongitude() == 0) {

                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Before Android 6 there is no runtime permission, so the map recenters on the
                    // last fix after 1000 ms, keeping its current zoom.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            BaiDuUtils.locationTarget(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), map, BaiDuUtils.getZoom(map));
                        }

                    }, 1000);
                } else {
                    // From Android 6 the coarse-location permission is checked first. Request code
                    // 2 sends the answer to onRequestPermissionsResult, which runs the same
                    // delayed recenter without looking at the grant result.
                    if (ContextCompat.checkSelfPermission(RidingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限，向用户请求权限
                        ActivityCompat.requestPermissions(RidingActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                BaiDuUtils.locationTarget(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), map, BaiDuUtils.getZoom(map));
                            }

                        }, 1000);
                    }
                }
                break;
            case R.id.back: //标题返回
                // Same steps as the hardware back key in onKeyDown, so both exits behave the same
                // way.
                EventBus.getDefault().post(EventBusConstants.RFRESHBACKLOCATION);
                checkNetAction = false;
                finish();
                break;
            //暂停计时操作
            case R.id.btn_pause:
                // The sound plays before the request is sent, whatever the request's outcome.
                openRawMusicPause();
                lockPause();
                break;
            //继续骑行操作
            case R.id.btn_continue:
                openRawMusicContinue();
                unlockContinue();
                break;
            //结束骑行操作
            case R.id.btn_stop:
                // Starts the end-ride flow; lock handles both the server-only and the Bluetooth
                // paths.
                lock();
                break;
            //客服页面
            case R.id.top_right:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("type", "联系客服"));
                break;
            //寻车
            case R.id.riding_findcar:
                // Sends only the vehicle id; the server's reply message is toasted.
                findCars();
                break;
            default:
                break;
        }
    }

    //开始百度定位
    public void startLocation() {
        // A client left running by an earlier start (onRestart, the GPS settings screen) is stopped
        // first, so only one client reports fixes.
        if (locationBaiduClient != null) {
            locationBaiduClient.stop();
        }
        // A new client is built on each call. Its listener comes from
        // BaiDuUtils.initLocationListerer, seeded with the current mTargetInfoModel, and reports
        // into onLocationSuccess or onLocationFail below.
        locationBaiduClient = new LocationBaiduClient(getApplicationContext(), 2000, false, BaiDuUtils.initLocationListerer(mTargetInfoModel, new BaiDuUtils.OnLocationCallBack() {
            @Override
            public void onLocationSuccess(TargetInfoModel targetInfoModel) {
                // After this assignment, the locate button, lock, redPocketlock and BlueStopCar
                // all use the latest fix.
                mTargetInfoModel = targetInfoModel;
                // Only the first fix of the activity centers the map at zoom 18, wipes the
                // overlays, and requests the stations and the fence around it.
                if (!isLocation) {
                    BaiDuUtils.locationTarget(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), map, 18);
                    // clear() wipes every overlay, including ones not tracked in
                    // stationOverlaysList. It runs before getArea is called, so the fence drawn
                    // from that reply is not affected.
                    map.getMap().clear();
                    getStation(new LatLng(targetInfoModel.getLatitude(), targetInfoModel.getLongitude()));
                    getArea(targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), targetInfoModel.getDistrict(), targetInfoModel.getCity(), targetInfoModel.getProvince());  //获取围栏
                    isLocation = true;
                }
                // Stored for the orientation listener, which rebuilds the location data between
                // fixes.
                mCurrentLantitude = targetInfoModel.getLatitude();
                mCurrentLongitude = targetInfoModel.getLongitude();
                mCurrentAccracy = targetInfoModel.getAccuracy();
                // Draws the dot with the fix's own bearing. The orientation listener overwrites
                // the direction with the sensor heading on its next change.
                BaiDuUtils.setMyLocationData(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked), R.color.main_color, R.color.main_color, targetInfoModel.getAccuracy(), targetInfoModel.getLatitude(), targetInfoModel.getLongitude(), targetInfoModel.getBearing(), map);
            }

            // Failures are ignored, so the previous fix stays in mTargetInfoModel and is still
            // used by the end-ride requests.
            @Override
            public void onLocationFail(String errorMsg) {

            }
        }));
        locationBaiduClient.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 comes from the settings screen opened by opengpsdialog. Location restarts
        // on return whatever the resultCode is.
        switch (requestCode) {
            case 6:
                startLocation();
                break;
            default:
                break;
        }
    }

    /**
     * 方向传感器
     */
    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(getApplicationContext());
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Each heading change rebuilds the location data from the stored accuracy,
                // latitude and longitude, so before the first fix the dot is placed at 0,0.
                mXDirection = (int) x;

                //构建定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)//设置定位数据的精度信息
                        .direction(mXDirection)// 此处设置开发者获取到的方向信息，顺时针0-360
                        .latitude(mCurrentLantitude)// 纬度
                        .longitude(mCurrentLongitude)// 经度
                        .build();
                map.getMap().setMyLocationData(locData);
                // A new marker bitmap and configuration are built on every sensor change, keeping
                // the dot's icon the same as the one the location callback uses.
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
                // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
                map.getMap().setMyLocationConfigeration(config);
            }
        });
    }

    private void checkLocationPerssions() {
        // Below Android 6 permissions come with installation, so only the map-ready flag is
        // checked before starting location.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (checkMapInitFinished) {
                startLocation();
            }
        } else {
            // Request code 1 sends the user's answer to onRequestPermissionsResult, which starts
            // location only when the permission was granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，向用户请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                if (checkMapInitFinished) {
                    startLocation();
                }
            }
        }
    }

    /**
     * 骑行页面，显示中心页面的金额和时间
     */
    public void currentPrice() {
        // member_id is added only when a non-empty value is stored; otherwise the body is an empty
        // JSON object.
        JsonObject jsonObject = new JsonObject();
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        try {
            XHttpRequest.getInstance().postRequests(Url.CURRENT_PRICE, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String response) throws JSONException {
                    if (!StringUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            // Replies can arrive after finish(); returning here keeps them from
                            // writing into the views of a closing screen.
                            if (isFinishing()) {
                                return;
                            }
                            String status = jsonObject.optString("status");
                            if (Constant.DATASUCCESS.equals(status)) {
                                // run_times reseeds mRunTimes, correcting the local one-second
                                // clock. pricecountDownTimer keeps counting up from this server
                                // value.
                                mRunTimes = jsonObject.optJSONObject("data").optInt("run_times");
                                time.setText(jsonObject.optJSONObject("data").optString("run_time"));
                                money.setText(jsonObject.optJSONObject("data").optString("money"));
                                // The server's number replaces the one taken from the extras.
                                bikeCode.setText(jsonObject.optJSONObject("data").optString("number"));
                            }
                        }
                    }
                }

                @Override
                public void failedRequest(String message) {
                    // A failed request only shows a toast; the local clock keeps running, and the
                    // next 61st tick tries again.
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取网点
     */
    @SuppressLint("InflateParams")
    private void getStation(LatLng latLng) {
        // Set before sending so that map moves during the request do not start a second one. Both
        // callbacks clear it.
        checkNetAction = true;
        JsonObject jsonObject = new JsonObject();
        // Coordinates are sent longitude first as "lng,lat"; for lat 30.5 and lng 114.3 the value
        // is "114.3,30.5". type_id is always 2.
        jsonObject.addProperty("gps", latLng.longitude + "," + latLng.latitude);
        jsonObject.addProperty("type_id", 2);
        try {
            XHttpRequest.getInstance().postRequests(Url.GETNETWORK, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String response) throws JSONException {
                    // Cleared first, so an empty or failed-status reply still allows the next
                    // map-move reload.
                    checkNetAction = false;
                    if (!StringUtils.isEmpty(response)) {
                        // msg.what stays 0 unless the status succeeds, and the handler ignores 0.
                        // The early returns below skip sending the message at all.
                        Message msg = new Message();
                        if (isFinishing()) {
                            return;
                        }
                        String status = JsonUtils.getJsonStr(response, "status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            //先检查默认点
                            if (startMarkerOptions != null) {
                                // Re-added here because the mapClear that runs before each station
                                // request removed the start marker's overlay.
                                stationOverlaysList.add(map.getMap().addOverlay(startMarkerOptions));
                            }
                            // The list is emptied so that the reply's index i matches
                            // mBikePointList indexes during the loop below.
                            if (mBikePointList != null && mBikePointList.size() > 0) {
                                mBikePointList.clear();
                            }
                            String jsonStr_data = JsonUtils.getJsonStr(response, "data");
                            TypeToken<ArrayList<CarPointBean>> typeToken = new TypeToken<ArrayList<CarPointBean>>() {
                            };
                            List<CarPointBean> list = JsonUtils.jsonStrToList(jsonStr_data, typeToken.getType());
                            // An empty data list returns before the handler message is sent, so no
                            // count markers are drawn for it.
                            if (list == null || list.isEmpty()) {
                                return;
                            }
                            List<OverlayOptions> overlayOptionsList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                CarPointBean carPointBean = list.get(i);
                                // Every station is appended before any skip below, which keeps
                                // mBikePointList.get(i) aligned with list.get(i).
                                BikePointModel bikePointModel = StationBean.CarToBikePoint(carPointBean);
                                mBikePointList.add(bikePointModel);
                                // fixed_type "1" is drawn as an outlined polygon and "0" as a
                                // circle. Any other value only enters mBikePointList and can still
                                // get a count marker from the handler.
                                if ("1".equals(carPointBean.fixed_type)) {
                                    //区域
                                    if (carPointBean.bfixed_path == null || carPointBean.bfixed_path.isEmpty()) {
                                        // An area without an outline is skipped; the stations
                                        // after it are still drawn.
                                        continue;
                                    }
                                    List<LatLng> latLngList = new ArrayList<>();
                                    for (int j = 0; j < carPointBean.bfixed_path.size(); j++) {
                                        LatLng latLng = new LatLng(carPointBean.bfixed_path.get(j).lat,
                                                carPointBean.bfixed_path.get(j).lng);
                                        latLngList.add(latLng);
                                    }
                                    // Repeating the first vertex closes the dashed outline; a
                                    // 4-point path becomes 5 points.
                                    latLngList.add(new LatLng(carPointBean.bfixed_path.get(0).lat, carPointBean.bfixed_path.get(0).lng));
                                    if (latLngList.size() < 2) {
                                        return;
                                    }
                                    // The same point list feeds both the dashed outline and the
                                    // filled polygon.
                                    List<LatLng> ptFill = new ArrayList<>(latLngList);
                                    //是否可以停车
                                    if ("1".equals(carPointBean.is_forbid)) {//不可停车点
                                        // For is_forbid "1", the area gets a red dashed outline, a
                                        // translucent red fill with alpha 46 of 255, and the
                                        // shared no-parking icon at the station's blat/blng.
                                        overlayOptionsList.add(new PolylineOptions()
                                                .width(4)
                                                .color(Color.RED)
                                                .points(ptFill)
                                                .dottedLine(true));
                                        overlayOptionsList.add(new PolygonOptions()
                                                .points(ptFill)
                                                .fillColor(Color.argb(46, 255, 0, 0))
                                        );
                                        overlayOptionsList.add(new MarkerOptions().position(new LatLng(mBikePointList.get(i).blat,
                                                mBikePointList.get(i).blng)).icon(bitD_NoStop));
                                    } else {//正常的停车点
                                        // Other areas get a dashed outline in the app's main color
                                        // and a translucent fill with the same alpha 46.
                                        overlayOptionsList.add(new PolylineOptions()
                                                .width(4)
                                                .color(getResources().getColor(R.color.main_color))
                                                .points(ptFill)
                                                .dottedLine(true));
                                        overlayOptionsList.add(new PolygonOptions()
                                                .points(ptFill)
                                                .fillColor(Color.argb(46, 244, 225, 5)));
                                    }
                                } else if ("0".equals(carPointBean.fixed_type)) {
                                    //停车点
                                    int range = Integer.parseInt(carPointBean.network_range);
                                    // network_range is parsed as an integer and used as the circle
                                    // radius in meters; a non-numeric value throws
                                    // NumberFormatException out of onResponse.
                                    LatLng center = new LatLng(mBikePointList.get(i).blat, mBikePointList.get(i).blng);
                                    CircleOptions circleOptions = new CircleOptions();
                                    circleOptions.center(center);
                                    circleOptions.fillColor(Color.argb(36, 244, 225, 5));
                                    circleOptions.radius(range);
                                    overlayOptionsList.add(circleOptions);
                                }
                            }
                            // All shapes go to the map in one addOverlays call, and the returned
                            // overlays are tracked so that mapClear can remove them on the next
                            // reload.
                            if (overlayOptionsList.size() > 0) {
                                stationOverlaysList.addAll(mbaiduMap.addOverlays(overlayOptionsList));
                            }
                            // what=1 tells mHandler to add count markers for the same
                            // mBikePointList that was just filled.
                            msg.what = 1;
                        }
                        // Also sent when the status fails, but then with what=0, which the handler
                        // ignores.
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void failedRequest(String message) {
                    checkNetAction = false;
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared no-parking icon: inflated once in initView, then recycled and set to null in
     * onDestroy.
     */
    private BitmapDescriptor bitD_NoStop;
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // A Handler created without arguments binds to the looper of the thread that creates it.
        // It is created in the map-loaded callback, so markers are added on the UI thread.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    List<OverlayOptions> options = new ArrayList<>();
                    // Runs over the whole current mBikePointList, but only stations with is_forbid
                    // "0" get a count marker.
                    for (int i = 0; i < mBikePointList.size(); i++) {
                        // lat, lng and vehicle_number are attached to each marker as extraInfo.
                        Bundle bundle = new Bundle();
                        bundle.putDouble("lat", mBikePointList.get(i).blat);
                        bundle.putDouble("lng", mBikePointList.get(i).blng);
                        bundle.putString("vehicle_number", mBikePointList.get(i).vehicle_number);
                        BitmapDescriptor bitmap = null;
                        OverlayOptions overlayOptions = null;
                        TextView elecarnumber = null;
                        if (mBikePointList.get(i).is_forbid.equals("0")) {
                            //可停放点
                            View view = LayoutInflater.from(weakReferenceContext.get()).inflate(R.layout.over_elecar_point, null);
                            elecarnumber = view.findViewById(R.id.station_number_blue_dot);
                            // Counts above 9 show as "9+", so 12 shows "9+" and 7 shows "7". A
                            // non-numeric vehicle_number throws NumberFormatException.
                            if (Integer.parseInt(mBikePointList.get(i).vehicle_number) > 9) {
                                elecarnumber.setText("9+");
                            } else {
                                elecarnumber.setText(mBikePointList.get(i).vehicle_number + "");//vehicle_number===========>存放车的数量

                            }
                            // fromView renders the inflated view into a bitmap. The bitmap is kept
                            // in carBitDList so that mapClear can recycle it along with the
                            // marker.
                            bitmap = BitmapDescriptorFactory.fromView(view);
                            overlayOptions = new MarkerOptions().position(new LatLng(mBikePointList.get(i).blat, mBikePointList.get(i).blng))
                                    .icon(bitmap).extraInfo(bundle)
                                    .zIndex(10);
                            carBitDList.add(bitmap);
                        }
                        if (overlayOptions != null) {
                            options.add(overlayOptions);
                        }
                    }
                    if (options.size() > 0) {
                        // The returned overlays join stationOverlaysList, so the next mapClear
                        // removes the count markers together with the shapes.
                        stationOverlaysList.addAll(map.getMap().addOverlays(options));
                    }
                }
            }
        };
    }

    /**
     * This removes only what this class tracked: count-marker bitmaps and station overlays. The
     * fence polyline is not in these lists.
     */
    private void mapClear() {
        // Bitmaps are recycled before the list is emptied, releasing the images of the markers
        // removed just below.
        if (carBitDList.size() > 0) {
            for (BitmapDescriptor desc : carBitDList) {
                desc.recycle();
            }
            carBitDList.clear();
        }
        if (stationOverlaysList.size() > 0) {
            for (Overlay overlay : stationOverlaysList) {
                // Overlays are removed one by one. The list is then emptied, so a second call in a
                // row does nothing.
                overlay.remove();
            }
            stationOverlaysList.clear();
        }

    }

    /**
     * 获取骑行轨迹，标记起点并刷新网点
     */
    private void journeyDetail() {
        // member_id is sent even when it is empty, unlike currentPrice and the ride requests.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        try {
            XHttpRequest.getInstance().postRequests(Url.JOURNEY_DETAILS, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String response) throws JSONException {
                    if (!StringUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            String status = jsonObject.optString("status");
                            if (Constant.DATASUCCESS.equals(status)) {
                                // data.gps is the track. Its last element places the start marker,
                                // and its first element is the point the stations are fetched
                                // around.
                                JSONArray gpsJsonArray = jsonObject.optJSONObject("data").optJSONArray("gps");
                                //设置起点
                                if (gpsJsonArray.length() > 0) {
                                    // The marker is created only once; later replies only move the
                                    // existing options.
                                    if (startMarkerOptions == null) {
                                        View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.start_point, null);
                                        startMarkerOptions = new MarkerOptions();
                                        startMarkerOptions.position(new LatLng(gpsJsonArray.optJSONObject(gpsJsonArray.length() - 1).optDouble("lat")
                                                , gpsJsonArray.optJSONObject(gpsJsonArray.length() - 1).optDouble("lng")))
                                                .icon(BitmapDescriptorFactory.fromBitmap(MyUtil.getViewBitmap(view))).zIndex(100);
                                        stationOverlaysList.add(map.getMap().addOverlay(startMarkerOptions));
                                    } else {
                                        // Only the options are moved here. getStation re-adds an
                                        // overlay from them after the mapClear just below.
                                        startMarkerOptions.position(new LatLng(gpsJsonArray.optJSONObject(gpsJsonArray.length() - 1).optDouble("lat")
                                                , gpsJsonArray.optJSONObject(gpsJsonArray.length() - 1).optDouble("lng")));
                                    }
                                    // This runs on every 10000 ms journey tick, so the station
                                    // overlays are cleared and fetched again around the first
                                    // track point on each tick, wherever the map has been panned.
                                    mapClear();
                                    getStation(new LatLng(gpsJsonArray.optJSONObject(0).optDouble("lat"), gpsJsonArray.optJSONObject(0).optDouble("lng")));
                                }
                            }
                        }
                    }
                }

                @Override
                public void failedRequest(String message) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();

        }
    }

    /**
     * 轨迹
     */
    CountDownTimerUtils journey = new CountDownTimerUtils(Long.MAX_VALUE, 10000) {
        // Each tick refreshes the track and, through it, the stations. It is started from
        // onMapLoaded and onRestart and cancelled in onDestroy.
        @Override
        public void onTick(long millisUntilFinished) {
            journeyDetail();
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * 寻车
     */
    private void findCars() {
        // Only vehicle_id is sent. The reply's message is toasted for both a success and a failure
        // status.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        try {
            XHttpRequest.getInstance().postRequests(Url.FINDCAR, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String response) throws JSONException {
                    if (!StringUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            String status = jsonObject.optString("status");
                            if (Constant.DATASUCCESS.equals(status)) {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    }
                }

                @Override
                public void failedRequest(String message) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取围栏
     */
    public void getArea(double lat, double lng, String district, String city, String provice) {
        // Builds the fence query from the first fix: gps as "lng,lat", plus the district, city and
        // province that the location callback resolved.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gps", lng + "," + lat);
        jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        jsonObject.addProperty("district", district);
        jsonObject.addProperty("city", city);
        jsonObject.addProperty("province", provice);
        try {
            XHttpRequest.getInstance().postRequests(Url.AREA, jsonObject.toString(), new XHttpRequest.XCallBack() {
                @Override
                public void onResponse(String response) throws JSONException {
                    if (!StringUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            String status = jsonObject.optString("status");
                            if (Constant.DATASUCCESS.equals(status)) {
                                // Clearing first makes a repeated reply replace the outline points
                                // instead of extending them. A polyline already drawn stays on the
                                // map, because it is not tracked.
                                if (mAreaPoints != null) {
                                    mAreaPoints.clear();
                                }
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // Only the first area in data is used. An empty array leaves the
                                // fence undrawn and the stored values unchanged.
                                if (jsonArray.length() > 0) {
                                    JSONObject area = jsonArray.optJSONObject(0);
                                    String area_id = area.optString("area_id");
                                    // area_id and the raw outline are saved through SPUtils, so
                                    // they remain available after this screen closes.
                                    SPUtils.getInstance().put("area_id", area_id);
                                    mAreajson = area.optJSONArray("bfixed_path");
                                    SPUtils.getInstance().put("area_data", String.valueOf(mAreajson));
                                    drawArea();
                                }
                            }
                        }
                    }
                }

                @Override
                public void failedRequest(String message) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads mAreajson, so it must run only after getArea has stored an array. It appends to
     * mAreaPoints, which getArea clears first.
     */
    public void drawArea() {
        JSONArray jsonArray = mAreajson;
        if (jsonArray.length() > 0) {
            // 多走一轮，把第一个点补到末尾使围栏闭合
            for (int i = 0; i <= jsonArray.length(); i++) {
                if (i == jsonArray.length()) {
                    JSONObject point = jsonArray.optJSONObject(0);
                    mAreaPoints.add(new LatLng(point.optDouble("lat"), point.optDouble("lng")));
                } else {
                    JSONObject point = jsonArray.optJSONObject(i);
                    mAreaPoints.add(new LatLng(point.optDouble("lat"), point.optDouble("lng")));
                }
            }
            if (mAreaPoints.size() < 2) {
                return;
            } else {
                if (mAreaPoints.size() > 0) {
                    //使用图片纹理绘制围栏虚线
                    List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
                    // The texture list holds one bitmap, and the index list refers to it as index
                    // 0 for the width-14 dashed line.
                    customTextureList.add(BitmapDescriptorFactory.fromResource(R.drawable.area_img));
                    List<Integer> textureIndexs = new ArrayList<Integer>();
                    textureIndexs.add(0);
                    PolylineOptions area_polyline = new PolylineOptions().width(14)
                            .points(mAreaPoints).dottedLine(true).textureIndex(textureIndexs).customTextureList(customTextureList);
                    // Added directly and not to stationOverlaysList, so station reloads through
                    // mapClear leave the fence in place.
                    mbaiduMap.addOverlay(area_polyline);
                }
            }

        }
    }

    /**
     * 继续骑行
     */
    @SuppressLint("InflateParams")
    private void unlockContinue() {
        // The loading dialog stays up until a reply arrives; every reply branch and the failure
        // callback dismiss it.
        showLoadingDialog(getString(R.string.revert_continue));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("app_type", "1");//1安卓2ios
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        // type 0 marks this first server request. After a Bluetooth unlock, blueContinueRidingCar
        // calls the same endpoint with type 1.
        jsonObject.addProperty("type", 0);
        XHttpRequest.getInstance().postRequests(Url.CONTINUE, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) throws JSONException {
                if (!StringUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (isFinishing()) {
                            return;
                        }
                        String status = jsonObject.optString("status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            dismissLoadingDialog();
                            // data.type picks the outcome. With 0 the server has handled it, so
                            // the buttons switch to pause. With 1 a dialog offers the Bluetooth
                            // path using data.device and data.token. Other values only close the
                            // loading dialog.
                            if (jsonObject.optJSONObject("data").optInt("type") == 0) {
                                btnPause.setVisibility(View.VISIBLE);
                                btnContinue.setVisibility(View.GONE);
                                EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
                            } else if (jsonObject.optJSONObject("data").optInt("type") == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                final AlertDialog conituredialog = builder.create();
                                conituredialog.setView(view);
                                conituredialog.show();
                                TextView content = view.findViewById(R.id.content);
                                Button start_cars = view.findViewById(R.id.start_cars);
                                Button cancel = view.findViewById(R.id.cancel);
                                content.setText(jsonObject.optString("message"));
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        conituredialog.dismiss();
                                    }
                                });
                                start_cars.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        conituredialog.dismiss();
                                        // With no adapter, or with Bluetooth off, the system
                                        // Bluetooth settings open instead. The dialog is already
                                        // dismissed, so the rider presses continue again after
                                        // enabling Bluetooth.
                                        if (mBlueadapter == null || !mBlueadapter.isEnabled()) {
                                            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                            ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                        } else {
                                            showLoadingDialog("正在连接蓝牙中,请稍候...");
                                            // The chain is connect, then unlockDevice, then
                                            // blueContinueRidingCar. The loading dialog shown here
                                            // is closed by the connect failure branch or by
                                            // unlockDevice.
                                            connectContiueBlueTeeth(jsonObject.optJSONObject("data").optString("device"), jsonObject.optJSONObject("data").optString("token"));
                                        }
                                    }
                                });
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(jsonObject.optString("message"));
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String message) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 暂停
     */
    @SuppressLint("InflateParams")
    private void lockPause() {
        // Same shape as unlockContinue but against Url.PAUSE: type 0 asks the server first, and
        // data.type 1 leads to connectPauseBlueTeeth.
        showLoadingDialog(getString(R.string.revert_pause));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("app_type", "1");
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("type", 0);
        XHttpRequest.getInstance().postRequests(Url.PAUSE, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) throws JSONException {
                if (!StringUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (isFinishing()) {
                            return;
                        }
                        String status = jsonObject.optString("status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            dismissLoadingDialog();
                            // On a type 0 success, pause is hidden, continue is shown and
                            // REFRESH_CAR_LIST is posted.
                            if (jsonObject.optJSONObject("data").optInt("type") == 0) {
                                btnPause.setVisibility(View.GONE);
                                btnContinue.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
                            } else if (jsonObject.optJSONObject("data").optInt("type") == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                final AlertDialog pausedialog = builder.create();
                                pausedialog.setView(view);
                                pausedialog.show();
                                TextView content = view.findViewById(R.id.content);
                                Button start_cars = view.findViewById(R.id.start_cars);
                                Button cancel = view.findViewById(R.id.cancel);
                                content.setText(jsonObject.optString("message"));
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pausedialog.dismiss();
                                    }
                                });
                                start_cars.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pausedialog.dismiss();
                                        if (mBlueadapter == null || !mBlueadapter.isEnabled()) {
                                            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                            ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                        } else {
                                            showLoadingDialog("正在连接蓝牙中,请稍候...");
                                            // The chain is connectPauseBlueTeeth, then
                                            // lockDevice(1), then bluePauseCar.
                                            connectPauseBlueTeeth(jsonObject.optJSONObject("data").optString("device"), jsonObject.optJSONObject("data").optString("token"));
                                        }
                                    }
                                });
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(jsonObject.optString("message"));
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String message) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 暂停停车指令接口
     */
    private void bluePauseCar() {
        // Called only after a successful Bluetooth lock, and reports it to Url.PAUSE with type 1.
        showLoadingDialog(getString(R.string.revert_pause));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("app_type", "1");
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("type", 1);
        XHttpRequest.getInstance().postRequests(Url.PAUSE, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) throws JSONException {
                if (!StringUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (isFinishing()) {
                            return;
                        }
                        String status = jsonObject.optString("status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            dismissLoadingDialog();
                            // The buttons switch only when the reply's vehicle_status is "2". Any
                            // other success value leaves them as they were.
                            if ("2".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {
                                btnPause.setVisibility(View.GONE);
                                btnContinue.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(jsonObject.optString("message"));
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String message) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 蓝牙继续骑行接口，通知后台继续骑行
     */
    private void blueContinueRidingCar() {
        // Called only after a successful Bluetooth unlock, and reports it to Url.CONTINUE with
        // type 1.
        showLoadingDialog(getString(R.string.revert_continue));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("app_type", "1");
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("type", 1);
        XHttpRequest.getInstance().postRequests(Url.CONTINUE, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) throws JSONException {
                if (!StringUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (isFinishing()) {
                            return;
                        }
                        String status = jsonObject.optString("status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            dismissLoadingDialog();
                            // The buttons switch back to pause only when vehicle_status is "1".
                            if ("1".equals(jsonObject.optJSONObject("data").optString("vehicle_status"))) {
                                btnPause.setVisibility(View.VISIBLE);
                                btnContinue.setVisibility(View.GONE);
                                EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
                            }
                        } else {
                            dismissLoadingDialog();
                            ToastUtil.showToast(jsonObject.optString("message"));
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String message) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }



    /**
     * 关锁
     */
    @SuppressLint("InflateParams")
    private void lock() {
        // Ends the ride by sending the last fix as "lng,lat" with type 0 to Url.STOP. On success
        // it hands over to RidingPriceActivity; on a failure status it branches on data.type.
        showLoadingDialog(getString(R.string.revert_car));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        jsonObject.addProperty("gps", mTargetInfoModel.getLongitude() + "," + mTargetInfoModel.getLatitude());
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("app_type", "1");
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("type", 0);
        XHttpRequest.getInstance().postRequests(Url.STOP, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) throws JSONException {
                if (!StringUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        if (isFinishing()) {
                            return;
                        }
                        String status = jsonObject.optString("status");
                        if (Constant.DATASUCCESS.equals(status)) {
                            dismissLoadingDialog();
                            checkNetAction = false;
                            Intent intent = new Intent(RidingActivity.this, RidingPriceActivity.class);
                            Bundle bundle = new Bundle();
                            // RidingPriceActivity receives the server's order_id as id, the bike
                            // number, and isPayPlays "1".
                            bundle.putString("id", jsonObject.optJSONObject("data").optString("order_id"));
                            bundle.putString("number", mNumbers);
                            bundle.putString("isPayPlays", "1");
                            intent.putExtras(bundle);
                            RidingActivity.this.startActivity(intent);
                            EventBus.getDefault().post(EventBusConstants.PAYMENT_STATUS);
                            EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
                            // Any Bluetooth session from an earlier pause or continue is closed,
                            // and pending commands are dropped, before the screen finishes.
                            TbitBle.disConnect();
                            TbitBle.cancelAllCommand();//清空所有蓝牙指令
                            finish();

                        } else {
                            dismissLoadingDialog();
                            // All three ride buttons are enabled again on a failure status and on
                            // request failure.
                            btnPause.setEnabled(true);
                            btnContinue.setEnabled(true);
                            btnStop.setEnabled(true);
                            // data.type 1 offers the Bluetooth return, 2 shows the
                            // redpocket_dialog, and any other value toasts the message.
                            if (jsonObject.optJSONObject("data").optInt("type") == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                final AlertDialog dialogg = builder.create();
                                dialogg.setView(view);
                                dialogg.show();
                                TextView content = view.findViewById(R.id.content);
                                Button start_cars = view.findViewById(R.id.start_cars);
                                Button cancel = view.findViewById(R.id.cancel);
                                content.setText(jsonObject.optString("message"));
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogg.dismiss();
                                    }
                                });
                                start_cars.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Unlike the pause and continue dialogs, this one stays
                                        // open when Bluetooth is off, so the rider can enable it
                                        // and tap again.
                                        if (mBlueadapter == null || !mBlueadapter.isEnabled()) {
                                            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                            ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                        } else {
                                            dialogg.dismiss();
                                            showLoadingDialog("正在连接蓝牙中,请稍候...");
                                            // The chain is connectStopBlueTeeth, then
                                            // lockDevice(2), then BlueStopCar.
                                            connectStopBlueTeeth(jsonObject.optJSONObject("data").optString("device"), jsonObject.optJSONObject("data").optString("token"));
                                        }
                                    }
                                });
                            } else if (jsonObject.optJSONObject("data").optInt("type") == 2) {
                                //显示红包不足
                                AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.redpocket_dialog, null);
                                final AlertDialog nostastiondialog = builder.create();
                                nostastiondialog.setView(view);
                                // Touching outside does not close it; the rider must pick cancel
                                // or confirm.
                                nostastiondialog.setCanceledOnTouchOutside(false);
                                nostastiondialog.show();
                                TextView shownostation_txt = view.findViewById(R.id.shownostation_txt);
                                Button nostationsure = view.findViewById(R.id.nostationsure);
                                Button cancel = view.findViewById(R.id.cancel);
                                shownostation_txt.setText(jsonObject.optString("message"));
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        nostastiondialog.dismiss();
                                    }
                                });
                                nostationsure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        nostastiondialog.dismiss();
                                        // Confirming sends the stop again with type 2 through
                                        // redPocketlock.
                                        redPocketlock();
                                    }
                                });
                            } else {
                                ToastUtil.showToast(jsonObject.optString("message"));
                            }
                        }
                    }
                }
            }

            @Override
            public void failedRequest(String message) {
                dismissLoadingDialog();
                btnPause.setEnabled(true);
                btnContinue.setEnabled(true);
                btnStop.setEnabled(true);
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 红包提示确认后再次结束骑行
     */
    private void redPocketlock() {
        // Same request as lock, but with type 2, reached from the redpocket_dialog. A type 2
        // failure shows that dialog again, so the rider can confirm more than once.
        showLoadingDialog(getString(R.string.revert_car));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        jsonObject.addProperty("gps", mTargetInfoModel.getLongitude() + "," + mTargetInfoModel.getLatitude());
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("member_id"))) {
            jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        }
        jsonObject.addProperty("app_type", "1");
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("type", 2);
        XHttpRequest.getInstance().postRequests(Url.STOP, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (!StringUtils.isEmpty(response)) {
                    // Parsing is wrapped in a try/catch here, so a malformed reply or a missing
                    // data object is printed instead of escaping onResponse.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            if (isFinishing()) {
                                return;
                            }
                            String status = jsonObject.optString("status");
                            if (Constant.DATASUCCESS.equals(status)) {
                                dismissLoadingDialog();
                                Intent intent = new Intent(RidingActivity.this, RidingPriceActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObject.optJSONObject("data").optString("order_id"));
                                bundle.putString("number", mNumbers);
                                bundle.putString("isPayPlays", "1");
                                intent.putExtras(bundle);
                                RidingActivity.this.startActivity(intent);
                                EventBus.getDefault().post(EventBusConstants.PAYMENT_STATUS);
                                EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
                                finish();
                            } else {
                                dismissLoadingDialog();
                                if (jsonObject.optJSONObject("data").optInt("type") == 1) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                    View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.blue_endcar_dialog, null);
                                    final AlertDialog dialogg = builder.create();
                                    dialogg.setView(view);
                                    dialogg.show();
                                    TextView content = view.findViewById(R.id.content);
                                    Button start_cars = view.findViewById(R.id.start_cars);
                                    Button cancel = view.findViewById(R.id.cancel);
                                    content.setText(jsonObject.optString("message"));
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialogg.dismiss();
                                        }
                                    });
                                    start_cars.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mBlueadapter == null || !mBlueadapter.isEnabled()) {
                                                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                                ToastUtil.showToast(getString(R.string.please_open_blueteeth));
                                            } else {
                                                dialogg.dismiss();
                                                showLoadingDialog("正在连接蓝牙中,请稍候...");
                                                connectStopBlueTeeth(jsonObject.optJSONObject("data").optString("device"), jsonObject.optJSONObject("data").optString("token"));
                                            }
                                        }
                                    });
                                } else if (jsonObject.optJSONObject("data").optInt("type") == 2) {
                                    //显示红包不足
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RidingActivity.this, R.style.activity_dialog);
                                    View view = LayoutInflater.from(RidingActivity.this).inflate(R.layout.redpocket_dialog, null);
                                    final AlertDialog nostastiondialog = builder.create();
                                    nostastiondialog.setView(view);
                                    nostastiondialog.setCanceledOnTouchOutside(false);
                                    nostastiondialog.show();
                                    TextView shownostation_txt = view.findViewById(R.id.shownostation_txt);
                                    Button nostationsure = view.findViewById(R.id.nostationsure);
                                    Button cancel = view.findViewById(R.id.cancel);
                                    shownostation_txt.setText(jsonObject.optString("message"));
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            nostastiondialog.dismiss();
                                        }
                                    });
                                    nostationsure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            nostastiondialog.dismiss();
                                            redPocketlock();
                                        }
                                    });
                                } else {
                                    ToastUtil.showToast(jsonObject.optString("message"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override
            public void failedRequest(String message) {
                dismissLoadingDialog();
                btnPause.setEnabled(true);
                btnContinue.setEnabled(true);
                btnStop.setEnabled(true);
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }
    private void opengpsdialog() {
        // Touching outside does not close it. Its only button opens location settings with request
        // code 6, and onActivityResult turns that into startLocation.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RcDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.open_gps_dialog, null);
        final AlertDialog gpsdialog = builder.create();
        gpsdialog.setView(view);
        gpsdialog.setCanceledOnTouchOutside(false);
        gpsdialog.show();
        Button gpsSure = view.findViewById(R.id.yes);
        gpsSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gpsdialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 6);//去设置页面打开gps
            }
        });
    }
    private void openRawMusicLocked() {
        // Each call creates a new player for its bundled sound; the three sound methods differ
        // only in the raw resource.
        MediaPlayer player = MediaPlayer.create(RidingActivity.this, R.raw.carlocked);
        player.start();
    }

    private void openRawMusicPause() {
        MediaPlayer player = MediaPlayer.create(RidingActivity.this, R.raw.pause);
        player.start();
    }

    private void openRawMusicContinue() {
        MediaPlayer player = MediaPlayer.create(RidingActivity.this, R.raw.continuecar);
        player.start();
    }

    private void connectPauseBlueTeeth(String device, String token) {
        // The code treats result 0 from connect as success and goes straight to lockDevice(1). Any
        // other code closes the loading dialog and shows a toast.
        TbitBle.connect(device, token, new ResultCallback() {
            @Override
            public void onResult(final int result) {
                Log.e("连接回应状态码-->", result + "");
                if (result == 0) {
                    lockDevice(1);
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast("蓝牙操作失败，请重新再试");
                }
            }
        }, new StateCallback() {

            // Bike state updates are received but not acted on.
            public void onStateUpdated(BikeState bikeState) {
                /* 回调车子状态信息 */
            }
        });
    }

    private void connectContiueBlueTeeth(String device, String token) {
        // Result 0 leads to unlockDevice; any other code closes the loading dialog and shows a
        // toast.
        TbitBle.connect(device, token, new ResultCallback() {
            @Override
            public void onResult(final int result) {
                Log.e("连接回应状态码-->", result + "");
                if (result == 0) {
                    unlockDevice();
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast("蓝牙操作失败，请重新再试");
                }
            }
        }, new StateCallback() {

            public void onStateUpdated(BikeState bikeState) {
                /* 回调车子状态信息 */
            }
        });
    }

    private void connectStopBlueTeeth(String device, String token) {
        // Result 0 leads to lockDevice(2), which ends the ride through BlueStopCar; other codes
        // close the loading dialog.
        TbitBle.connect(device, token, new ResultCallback() {
            @Override
            public void onResult(final int result) {
                Log.e("连接成功后回应状态码-->", result + "");
                if (result == 0) {
                    lockDevice(2);
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast("连接蓝牙失败,请稍候再试");
                }
            }
        }, new StateCallback() {

            public void onStateUpdated(BikeState bikeState) {
                /* 回调车子状态信息 */
            }
        });
    }
    /**
     * Reports a completed Bluetooth lock to Url.STOP with type 1 and the last fix. On success it
     * ends the ride exactly as lock does; on a failure status it only toasts the message.
     */
    private void BlueStopCar() {
        showLoadingDialog(getString(R.string.revert_car));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vehicle_id", mVehicleIds);
        jsonObject.addProperty("gps", mTargetInfoModel.getLongitude() + "," + mTargetInfoModel.getLatitude());
        jsonObject.addProperty("member_id", SPUtils.getInstance().getString("member_id"));
        jsonObject.addProperty("app_type", "1");
        jsonObject.addProperty("device_type", MyUtil.getSystemBARND() + "  " + MyUtil.getSystemModel());
        jsonObject.addProperty("app_version", MyUtil.getAppInfo(this));
        jsonObject.addProperty("type", 1);
        XHttpRequest.getInstance().postRequests(Url.STOP, jsonObject.toString(), new XHttpRequest.XCallBack() {
            @Override
            public void onResponse(String response) {
                if (StringUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    if (isFinishing()) {
                        return;
                    }
                    String status = object.optString("status");
                    if (Constant.DATASUCCESS.equals(status)) {
                        dismissLoadingDialog();
                        Intent intent = new Intent(RidingActivity.this, RidingPriceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", object.optJSONObject("data").optString("order_id"));
                        bundle.putString("number", mNumbers);
                        bundle.putString("isPayPlays", "1");
                        intent.putExtras(bundle);
                        RidingActivity.this.startActivity(intent);
                        EventBus.getDefault().post(EventBusConstants.PAYMENT_STATUS);
                        EventBus.getDefault().post(EventBusConstants.REFRESH_CAR_LIST);
                        TbitBle.disConnect();
                        TbitBle.cancelAllCommand();//清空所有蓝牙指令
                        finish();
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(RidingActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failedRequest(String message) {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
    }

    private void unlockDevice() {
        // The loading dialog from the connect step closes when unlock answers. On result 0,
        // blueContinueRidingCar shows its own dialog while it reports.
        TbitBle.unlock(new ResultCallback() {
            @Override
            public void onResult(final int result) {
                dismissLoadingDialog();
                if (result == 0) {
                    blueContinueRidingCar();
                } else {
                    ToastUtil.showToast("蓝牙操作失败，请稍候再试");
                }

            }
        });
    }

    private void lockDevice(final int type) {
        // type picks the follow-up. 1 reports a pause through bluePauseCar; any other value, which
        // is 2 from the stop flow, ends the ride through BlueStopCar. The failure toasts are split
        // the same way.
        TbitBle.lock(new ResultCallback() {
            @Override
            public void onResult(final int result) {
                dismissLoadingDialog();
                if (result == 0) {
                    if (type == 1) {
                        bluePauseCar();
                    } else {
                        BlueStopCar();
                    }
                } else {
                    if (type == 1) {
                        ToastUtil.showToast("蓝牙操作失败，请稍候再试");
                    } else {
                        ToastUtil.showToast("蓝牙还车失败，请稍候再试");
                    }
                }
            }
        });
    }

    /**
     * Default adapter captured in initView; it is null on devices without Bluetooth, which every
     * Bluetooth button checks.
     */
    private BluetoothAdapter mBlueadapter;

    /**
     * Local ride clock built with interval 1000. Each tick adds one to mRunTimes and shows it
     * through MyUtil.FormatMiss, so the time keeps moving between server refreshes.
     */
    CountDownTimerUtils pricecountDownTimer = new CountDownTimerUtils(Long.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mRunTimes = mRunTimes + 1;
            String newTime = MyUtil.FormatMiss(mRunTimes);
            time.setText(newTime);
            // Refreshes the price on ticks where mRunTimes is a multiple of 61, for example 61,
            // 122 and 183. Because currentPrice reseeds mRunTimes from the server, these points
            // follow the server's count.
            if (mRunTimes % 61 == 0) {//一分钟刷新一次实时价格
                currentPrice();
            }
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 comes from checkLocationPerssions and starts location only when the permission is
        // granted. Code 2 comes from the locate button and recenters after 1000 ms without
        // checking the answer.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获得了权限
                    startLocation();
                }
                break;
            case 2:
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        BaiDuUtils.locationTarget(mTargetInfoModel.getLatitude(), mTargetInfoModel.getLongitude(), map, BaiDuUtils.getZoom(map));
                    }

                }, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is loaded here; initView and the map-loaded callback do all the setup.
     */
    @Override
    public void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does what the title back button does, and returns true to consume the event
        // so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(EventBusConstants.RFRESHBACKLOCATION);
            checkNetAction = false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
