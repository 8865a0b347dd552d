// Stand-in for the Baidu map SDK's WalkingRouteResult (not served by any registry): one straight
// line between the two ends when both have a location, else RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private List<WalkingRouteLine> routeLines;

    WalkingRouteResult(PlanNode from, PlanNode to) {
        if (from != null && to != null && from.location != null && to.location != null) {
            routeLines = Collections.singletonList(new WalkingRouteLine(from.location, to.location));
            error = ERRORNO.NO_ERROR;
        }
    }

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
