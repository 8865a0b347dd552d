// Stand-in for the Baidu map SDK's CircleOptions (not served by any registry): a filled circle,
// radius in metres.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        Point p = projection.toScreenLocation(center);
        // The radius is turned into pixels at a fixed 111320 metres per degree, whatever the
        // latitude, so the circle is not drawn at its true ground size.
        canvas.drawCircle(p.x, p.y, projection.metersToPixels(radius), paint);
    }
}
