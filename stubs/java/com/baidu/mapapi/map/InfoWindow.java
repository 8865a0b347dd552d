// Stand-in for the Baidu map SDK's InfoWindow (not served by any registry): a bitmap shown above a
// point, yOffset pixels from it.
package com.baidu.mapapi.map;

import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final BitmapDescriptor descriptor;
    final OnInfoWindowClickListener listener;
    private final LatLng position;
    private final int yOffset;

    public InfoWindow(BitmapDescriptor descriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.descriptor = descriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    RectF bounds(Projection projection) {
        return BitmapDescriptor.place(descriptor, projection.toScreenLocation(position), yOffset);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
