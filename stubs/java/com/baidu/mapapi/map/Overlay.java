// Stand-in for the Baidu map SDK's Overlay (not served by any registry): one shape on a BaiduMap.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {
    final OverlayOptions options;
    BaiduMap map;
    int zIndex;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    /** Takes the overlay off its map; removing it again does nothing. */
    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map.view.invalidate();
            map = null;
        }
    }

    void draw(Canvas canvas, Projection projection) {
        options.draw(canvas, projection);
    }
}
