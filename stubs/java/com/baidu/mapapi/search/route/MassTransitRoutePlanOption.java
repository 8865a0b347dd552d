// Stand-in for the Baidu map SDK's MassTransitRoutePlanOption (not served by any registry).
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption extends PlanOption<MassTransitRoutePlanOption> {
}
