// Stand-in for the Baidu map SDK's Projection (not served by any registry): a linear mapping
// between coordinates and the view's pixels around the map centre (256 * 2^zoom pixels per 360 degrees).
package com.baidu.mapapi.map;

import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /**
     * Degrees map to pixels linearly, unlike the SDK, which uses a Mercator projection.
     */
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.status.zoom) / 360;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = pixelsPerDegree();
        LatLng centre = map.status.target;
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + (latLng.longitude - centre.longitude) * scale),
                (int) Math.round(map.view.getHeight() / 2.0 - (latLng.latitude - centre.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pixelsPerDegree();
        LatLng centre = map.status.target;
        return new LatLng(centre.latitude - (point.y - map.view.getHeight() / 2.0) / scale,
                centre.longitude + (point.x - map.view.getWidth() / 2.0) / scale);
    }

    float metersToPixels(double meters) {
        return (float) (meters / 111320 * pixelsPerDegree());
    }

    Path path(List<LatLng> points) {
        Path path = new Path();
        for (int i = 0; points != null && i < points.size(); i++) {
            Point p = toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }
}
