/*
 * Wraps a Baidu LocationClient that is configured once in the constructor with GPS on, address
 * lookup on and a scan interval. Fixes go to the listener registered there for as long as the
 * client runs between start and stop.
 */
package com.obranix.moonfire.baidumap;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/*
*@Description: 百度定位（封装）
*/

public class LocationBaiduClient {
    private LocationClient locationClient;

    /**
     * @param context  上下文
     * @param scanSpan 定位间隔（毫秒）
     * @param isOnce   是否只定位一次
     * @param listener 定位回调
     */
    public LocationBaiduClient(Context context, int scanSpan, boolean isOnce, BDAbstractLocationListener listener) {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开GPS
        option.setIsNeedAddress(true); //需要地址信息（区、市、省）
        // isOnce forces 0, which asks for a single fix; otherwise scanSpan is used, so 5000 gives
        // a fix about every 5 seconds.
        option.setScanSpan(isOnce ? 0 : scanSpan); //小于1000只定位一次
        locationClient.setLocOption(option);
        // The listener is attached before start can be called, so the first fix has somewhere to
        // go.
        locationClient.registerLocationListener(listener);
    }

    //开始定位
    public void start() {
        locationClient.start();
    }

    //停止定位
    public void stop() {
        // Ends the updates, so the registered listener stops receiving fixes.
        locationClient.stop();
    }
}
