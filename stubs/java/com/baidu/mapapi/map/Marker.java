// Stand-in for the Baidu map SDK's Marker (not served by any registry): an icon at a point, with
// the extra info it was built with.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final Bundle extraInfo;
    private final BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        super(options);
        position = options.position;
        extraInfo = options.extraInfo;
        icon = options.icon;
        zIndex = options.zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    RectF bounds(Projection projection) {
        return BitmapDescriptor.place(icon, projection.toScreenLocation(position), 0);
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        if (icon != null && icon.bitmap != null) {
            canvas.drawBitmap(icon.bitmap, null, bounds(projection), null);
        }
    }
}
