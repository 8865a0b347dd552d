// Stand-in for the Baidu map SDK's MapStatusUpdate (not served by any registry): a new centre
// and/or zoom (zoom kept within the SDK's 4..21).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus apply(MapStatus status) {
        return new MapStatus(target != null ? target : status.target,
                Float.isNaN(zoom) ? status.zoom : Math.max(4f, Math.min(21f, zoom)));
    }
}
