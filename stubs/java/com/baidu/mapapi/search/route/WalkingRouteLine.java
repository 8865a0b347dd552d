// Stand-in for the Baidu map SDK's WalkingRouteLine (not served by any registry): the straight line
// between the two ends, cut into 3 steps of 3 way points each.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine {
    private final List<WalkingStep> steps = new ArrayList<>();

    WalkingRouteLine(LatLng from, LatLng to) {
        for (int i = 0; i < 3; i++) {
            List<LatLng> points = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                double t = (i + j / 2.0) / 3;
                points.add(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                        from.longitude + (to.longitude - from.longitude) * t));
            }
            steps.add(new WalkingStep(points));
        }
    }

    public List<WalkingStep> getAllStep() {
        return steps;
    }

    public static class WalkingStep {
        private final List<LatLng> wayPoints;

        WalkingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
