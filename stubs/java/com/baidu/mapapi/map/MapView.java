// Stand-in for the Baidu map SDK's MapView (not served by any registry): a plain view that draws its
// BaiduMap's overlays; a tap goes to the marker under it (else the map), a drag pans the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        BitmapDescriptorFactory.context = context.getApplicationContext();
    }

    public BaiduMap getMap() {
        return map;
    }

    // The stand-in renders nothing in the background, so there is nothing to pause or resume.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap or a drag is read, judged when the finger lifts, so the map stays still
        // during the drag and pinch zoom is ignored, unlike the SDK's MapView.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX, dy = event.getY() - downY;
            if (Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                map.tap(event.getX(), event.getY());
            } else {
                map.pan(dx, dy);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn beneath the overlays: the SDK's MapView draws map tiles here, but this
        // view has none.
        Projection projection = map.getProjection();
        for (Overlay overlay : map.sortedOverlays()) {
            overlay.draw(canvas, projection);
        }
        MyLocationData data = map.locationData;
        MyLocationConfiguration config = map.locationConfiguration != null
                ? map.locationConfiguration : new MyLocationConfiguration(null, false, null);
        if (map.myLocationEnabled && data != null) {
            Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(config.accuracyCircleFillColor);
            canvas.drawCircle(p.x, p.y, projection.metersToPixels(data.accuracy), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(config.accuracyCircleStrokeColor);
            canvas.drawCircle(p.x, p.y, projection.metersToPixels(data.accuracy), paint);
            Bitmap icon = config.customMarker != null ? config.customMarker.bitmap : null;
            if (icon != null) {
                canvas.save();
                if (config.enableDirection) {
                    canvas.rotate(data.direction, p.x, p.y);
                }
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p.x, p.y, 12, paint);
            }
        }
        InfoWindow window = map.infoWindow;
        if (window != null && window.descriptor.bitmap != null) {
            canvas.drawBitmap(window.descriptor.bitmap, null, window.bounds(projection), null);
        }
    }
}
