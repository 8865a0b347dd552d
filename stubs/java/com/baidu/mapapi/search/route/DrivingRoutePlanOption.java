// Stand-in for the Baidu map SDK's DrivingRoutePlanOption (not served by any registry).
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption extends PlanOption<DrivingRoutePlanOption> {
}
