// Stand-in for the Baidu map SDK's BikingRoutePlanOption (not served by any registry).
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption extends PlanOption<BikingRoutePlanOption> {
    /** The stand-in finds no biking route of any riding type. */
    public BikingRoutePlanOption ridingType(int ridingType) {
        return this;
    }
}
