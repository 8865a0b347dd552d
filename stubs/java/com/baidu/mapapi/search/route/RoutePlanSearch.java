// Stand-in for the Baidu map SDK's RoutePlanSearch (not served by any registry): a walking search
// answers the straight line between its two points; the other kinds find no route. Answers come
// on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Unlike the Baidu SDK, which queries its online route service, this stub posts a result to the
 * main thread with no lookup: walking gets a straight line between the points, every other kind an
 * empty result, and each search returns true.
 */
public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return answer(new WalkingRouteResult(option.from, option.to));
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        return answer(new BikingRouteResult());
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return answer(new DrivingRouteResult());
    }

    public boolean masstransitSearch(MassTransitRoutePlanOption option) {
        return answer(new MassTransitRouteResult());
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        return answer(new TransitRouteResult());
    }

    /** Answers still pending are dropped. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private boolean answer(final SearchResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (l == null) {
                    return;
                }
                if (result instanceof WalkingRouteResult) {
                    l.onGetWalkingRouteResult((WalkingRouteResult) result);
                } else if (result instanceof BikingRouteResult) {
                    l.onGetBikingRouteResult((BikingRouteResult) result);
                } else if (result instanceof DrivingRouteResult) {
                    l.onGetDrivingRouteResult((DrivingRouteResult) result);
                } else if (result instanceof MassTransitRouteResult) {
                    l.onGetMassTransitRouteResult((MassTransitRouteResult) result);
                } else {
                    l.onGetTransitRouteResult((TransitRouteResult) result);
                }
            }
        });
        return true;
    }
}
