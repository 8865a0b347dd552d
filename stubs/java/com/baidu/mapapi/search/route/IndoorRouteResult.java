// Stand-in for the Baidu map SDK's IndoorRouteResult (not served by any registry): only named by
// OnGetRoutePlanResultListener; the stand-in runs no indoor search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
