// Stand-in for the Baidu map SDK's WalkingRoutePlanOption (not served by any registry).
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption extends PlanOption<WalkingRoutePlanOption> {
}
