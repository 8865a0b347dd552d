// Stand-in for the Baidu map SDK's PlanNode (not served by any registry): a route end; the stand-in
// has no geocoder, so a node named by city and place has no location.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }

    public static PlanNode withCityNameAndPlaceName(String city, String place) {
        return new PlanNode(null);
    }

    public static PlanNode withCityCodeAndPlaceName(int cityCode, String place) {
        return new PlanNode(null);
    }
}
