// Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): holds a Bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

public final class BitmapDescriptor {
    Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /** Where a descriptor's bitmap sits when anchored by its bottom centre at p (+ yOffset); 48 px without one. */
    static RectF place(BitmapDescriptor descriptor, Point p, int yOffset) {
        Bitmap b = descriptor != null ? descriptor.bitmap : null;
        float w = b != null ? b.getWidth() : 48, h = b != null ? b.getHeight() : 48;
        return new RectF(p.x - w / 2, p.y + yOffset - h, p.x + w / 2, p.y + yOffset);
    }
}
