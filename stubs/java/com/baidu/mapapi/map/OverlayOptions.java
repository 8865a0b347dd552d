// Stand-in for the Baidu map SDK's OverlayOptions (not served by any registry): what
// BaiduMap.addOverlay builds an Overlay from.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class OverlayOptions {
    Overlay create() {
        return new Overlay(this);
    }

    void draw(Canvas canvas, Projection projection) {
    }
}
