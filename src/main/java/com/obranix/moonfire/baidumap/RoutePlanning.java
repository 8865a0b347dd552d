/*
 * Wraps the Baidu route search so a caller picks a travel mode by number and gets each result
 * through a callback for that mode. Call init first, which creates the search object and attaches
 * one shared listener. Next, set the start and end points with one of the three setters, then call
 * startSearch. The listener forwards each result to the callback registered for its mode. release
 * destroys the search object when the caller is finished.
 */
package com.obranix.moonfire.baidumap;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/*
*@Description: 路线规划（封装）
*/

public class RoutePlanning {
    /**
     * Stays null until init runs; startSearch and the listener registration use it without a null
     * check, so init must come first.
     */
    private RoutePlanSearch routePlanSearch;
    /**
     * Each callback is optional; a result whose mode has no registered callback is dropped by the
     * listener without notice.
     */
    private RoutePlanning.OnWalkingCallBack onWalkingCallBack;
    private RoutePlanning.OnBikingCallBack onBikingCallBack;
    private RoutePlanning.OnTransitCallBack onTransitCallBack;
    private RoutePlanning.OnMassTransitCallBack onMassTransitCallBack;
    private RoutePlanning.OnIndoorCallBack onIndoorCallBack;
    private RoutePlanning.OnDrivingCallBack onDrivingCallBack;

    /**
     * start and end are assigned together by each setter, and startSearch reads whichever pair was
     * set last; both are null until a setter runs.
     */
    private PlanNode start;
    PlanNode end;

    public void setOnWalkingCallBack(RoutePlanning.OnWalkingCallBack onWalkingCallBack) {
        this.onWalkingCallBack = onWalkingCallBack;
    }

    public void setOnBikingCallBack(RoutePlanning.OnBikingCallBack onBikingCallBack) {
        this.onBikingCallBack = onBikingCallBack;
    }

    public void setOnTransitCallBack(RoutePlanning.OnTransitCallBack onTransitCallBack) {
        this.onTransitCallBack = onTransitCallBack;
    }

    public void setOnMassTransitCallBack(RoutePlanning.OnMassTransitCallBack onMassTransitCallBack) {
        this.onMassTransitCallBack = onMassTransitCallBack;
    }

    public void setOnIndoorCallBack(RoutePlanning.OnIndoorCallBack onIndoorCallBack) {
        this.onIndoorCallBack = onIndoorCallBack;
    }

    public void setOnDrivingCallBack(RoutePlanning.OnDrivingCallBack onDrivingCallBack) {
        this.onDrivingCallBack = onDrivingCallBack;
    }

    //初始化
    public void init() {
        routePlanSearch = RoutePlanSearch.newInstance();
        // The listener field is set in a field initializer, which runs at construction, so it is
        // already non-null by the time init registers it.
        routePlanSearch.setOnGetRoutePlanResultListener(listener);
    }

    private OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // The null check lets a caller register only the modes it uses; setting a callback
            // after a search is issued still catches that result if it arrives later.
            if (onWalkingCallBack != null) {
                onWalkingCallBack.onWalkingCallBack(result);
            }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            if (onTransitCallBack != null) {
                onTransitCallBack.onTransitCallBack(result);
            }
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            if (onMassTransitCallBack != null) {
                onMassTransitCallBack.onMassTransitCallBack(result);
            }
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (onDrivingCallBack != null) {
                onDrivingCallBack.onDrivingCallBack(result);
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {
            if (onIndoorCallBack != null) {
                onIndoorCallBack.onIndoorCallBack(result);
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            if (onBikingCallBack != null) {
                onBikingCallBack.onBikingCallBack(result);
            }
        }
    };

    /**
     * 根据城市名称和地址设置地址
     *
     * @param startCitiName  起点城市名称
     * @param startPlaceName 起点地址, 如天安门
     * @param endCitiName    终点城市名称
     * @param endPlaceName   终点地址, 如天安门
     */
    public void setByCityNameAndPlaceName(String startCitiName, String startPlaceName, String endCitiName, String endPlaceName) {
        // Both nodes are replaced on each call, so a start from an earlier setter is never mixed
        // with an end from this one.
        start = PlanNode.withCityNameAndPlaceName(startCitiName, startPlaceName);
        end = PlanNode.withCityNameAndPlaceName(endCitiName, endPlaceName);
    }

    /**
     * 根据城市编码和地址设置地址
     *
     * @param startCitiCode  起点城市编码
     * @param startPlaceName 起点地址, 如天安门
     * @param endCitiCode    终点城市编码
     * @param endPlaceName   终点地址, 如天安门
     */
    public void setByCityCodeAndPlaceName(int startCitiCode, String startPlaceName, int endCitiCode, String endPlaceName) {
        // Same as the name form, but the city is given by numeric code; the code is passed through
        // unchecked.
        start = PlanNode.withCityCodeAndPlaceName(startCitiCode, startPlaceName);
        end = PlanNode.withCityCodeAndPlaceName(endCitiCode, endPlaceName);
    }

    /**
     * 根据经纬度设置地址
     *
     * @param startllocation 起点经纬度
     * @param endlocation    终点经纬度
     */
    public void setByLocation(LatLng startllocation, LatLng endlocation) {
        // Coordinates are passed to the library as given, with no conversion between coordinate
        // systems here.
        start = PlanNode.withLocation(startllocation);
        end = PlanNode.withLocation(endlocation);
    }

    /**
     * 开始搜索
     *
     * @param type    搜索类型
     * @param riding  骑行类型[ridingType]
     */
    public void startSearch(int type, int riding) {
        // Type codes are 1 walking, 2 biking, 4 driving, 5 mass transit and 6 transit. Any other
        // value, such as 3, matches no case, so no search is issued and no callback fires.
        switch (type) {
            case 1:
                routePlanSearch.walkingSearch(new WalkingRoutePlanOption()
                        .from(start)
                        .to(end));
                break;
            case 2:
                // riding is used only in this branch; every other type ignores it, so for example
                // startSearch(1, 0) and startSearch(1, 1) send the same walking request.
                routePlanSearch.bikingSearch((new BikingRoutePlanOption())
                        .ridingType(riding)
                        .from(start)
                        .to(end));
                break;
            case 4:
                routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(start)
                        .to(end));
                break;
            case 5:
                routePlanSearch.masstransitSearch(new MassTransitRoutePlanOption()
                        .from(start)
                        .to(end));
                break;
            case 6:
                // Code 6 is the in-city transit search and reports through onTransitCallBack,
                // while code 5 reports through onMassTransitCallBack.
                routePlanSearch.transitSearch(new TransitRoutePlanOption()
                        .from(start)
                        .to(end));
                break;
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // The null check makes release a no-op when init never ran.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }


    //步行返回
    public interface OnWalkingCallBack {
        /**
         * Called from the shared listener with the library's result unchanged; this class does no
         * filtering or error checking on any result.
         */
        void onWalkingCallBack(WalkingRouteResult result);
    }

    //骑车返回
    public interface OnBikingCallBack {
        void onBikingCallBack(BikingRouteResult result);
    }

    //公交返回
    public interface OnTransitCallBack {
        void onTransitCallBack(TransitRouteResult result);
    }

    //跨城综合公共交通
    public interface OnMassTransitCallBack {
        void onMassTransitCallBack(MassTransitRouteResult result);
    }

    //室内图
    public interface OnIndoorCallBack {
        void onIndoorCallBack(IndoorRouteResult result);
    }

    //驾车返回
    public interface OnDrivingCallBack {
        void onDrivingCallBack(DrivingRouteResult result);
    }

}
