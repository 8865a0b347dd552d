// Stand-in for the Baidu map SDK's BikingRouteResult (not served by any registry): the stand-in finds
// no such route, so it stays RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
