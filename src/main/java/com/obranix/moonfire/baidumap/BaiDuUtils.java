/*
 * Static helpers around a Baidu MapView: they set the starting zoom and location-layer style, move
 * or zoom the camera, read the zoom, and draw a route polyline. The listener from
 * initLocationListerer writes each good fix into the TargetInfoModel it was given and hands that
 * same object to the callback, so the caller keeps one model that changes with every fix.
 * setMyLocationData then draws a position and its accuracy circle on the map.
 */
package com.obranix.moonfire.baidumap;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.obranix.moonfire.bean.TargetInfoModel;

import java.util.List;

/*
*@Description: 百度地图工具类
*/

public class BaiDuUtils {

    //初始化地图：默认缩放级别和定位图层样式
    public static void initUI(MapView mapView) {
        // Applied at once, without the animation that locationTarget uses.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        // NORMAL mode neither follows nor rotates with the user; true enables the direction arrow,
        // and a null icon keeps the SDK's default marker.
        mapView.getMap().setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    //移动地图到指定的点
    public static void locationTarget(double lat, double lng, MapView mapView, float zoom) {
        // Animates the camera to the point and the new zoom in a single step.
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
    }

    //当前缩放级别
    public static float getZoom(MapView mapView) {
        return mapView.getMap().getMapStatus().zoom;
    }

    //设置缩放级别
    public static void setMapStatus(MapView mapView, float zoom) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /**
     * 定位监听：把定位结果写进 targetInfoModel
     */
    public static BDAbstractLocationListener initLocationListerer(final TargetInfoModel targetInfoModel, final OnLocationCallBack callBack) {
        return new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only GPS and network fixes count as success; any other type goes to
                // onLocationFail with the numeric type in the message.
                int type = location.getLocType();
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation) {
                    callBack.onLocationFail("定位失败，错误码：" + type);
                    return;
                }
                // The model is filled in place, so a failed fix leaves the values from the
                // previous good fix untouched.
                targetInfoModel.setLatitude(location.getLatitude());
                targetInfoModel.setLongitude(location.getLongitude());
                // getRadius is the accuracy radius in metres and getDirection is the heading,
                // matching the model's accuracy and bearing fields.
                targetInfoModel.setAccuracy(location.getRadius());
                targetInfoModel.setBearing(location.getDirection());
                // These names are filled only when the client asked for address information, as
                // LocationBaiduClient does.
                targetInfoModel.setDistrict(location.getDistrict());
                targetInfoModel.setCity(location.getCity());
                targetInfoModel.setProvince(location.getProvince());
                callBack.onLocationSuccess(targetInfoModel);
            }
        };
    }

    /**
     * 设置定位图层（我的位置）
     *
     * @param fillColorRes   精度圈填充颜色（资源id）
     * @param strokeColorRes 精度圈边框颜色（资源id）
     */
    public static void setMyLocationData(MyLocationConfiguration.LocationMode mode, boolean enableDirection, BitmapDescriptor bitmapDescriptor,
                                         int fillColorRes, int strokeColorRes, float accuracy, double lat, double lng, float bearing, MapView mapView) {
        // The position data and the layer configuration are set separately, and the accuracy
        // circle's colours come from the configuration set next.
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(accuracy)
                .direction(bearing)
                .latitude(lat)
                .longitude(lng)
                .build();
        mapView.getMap().setMyLocationData(data);
        Context context = mapView.getContext();
        // fillColorRes and strokeColorRes are resource ids resolved here through the map's
        // context, not ARGB values.
        mapView.getMap().setMyLocationConfiguration(new MyLocationConfiguration(mode, enableDirection, bitmapDescriptor,
                ContextCompat.getColor(context, fillColorRes), ContextCompat.getColor(context, strokeColorRes)));
    }

    //画路线
    public static Overlay drawliness(MapView mapView, List<LatLng> points) {
        // Draws a fixed 10-pixel blue line; the returned Overlay lets the caller remove this route
        // later.
        return mapView.getMap().addOverlay(new PolylineOptions().width(10).color(Color.parseColor("#3385FF")).points(points));
    }

    /**
     * Receives the outcome of each fix: success gets the shared model, and failure gets a message
     * that includes the location type code.
     */
    public interface OnLocationCallBack {
        void onLocationSuccess(TargetInfoModel targetInfoModel);

        void onLocationFail(String errorMsg);
    }
}
