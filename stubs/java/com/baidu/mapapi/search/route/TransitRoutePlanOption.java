// Stand-in for the Baidu map SDK's TransitRoutePlanOption (not served by any registry).
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption extends PlanOption<TransitRoutePlanOption> {
}
