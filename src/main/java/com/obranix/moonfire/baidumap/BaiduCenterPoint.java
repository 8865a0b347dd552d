/*
 * Draws a fixed marker image centred in a linear layout, for use as an overlay, and never consumes
 * touches. All three constructors run the same init, which adds one ImageView.
 */
package com.obranix.moonfire.baidumap;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obranix.moonfire.R;

/*
*@Description: 百度地图中心点
*/
public class BaiduCenterPoint extends LinearLayout {

    public BaiduCenterPoint(Context context) {
        super(context);
        init(context);
    }
    public BaiduCenterPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public BaiduCenterPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(context);
        addView(iv);
        // The 100 by 100 size is in raw pixels, not dp, so the marker's size on screen changes
        // with screen density.
        iv.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setImageResource(R.drawable.center);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for every event means this view never handles a touch, so the gesture is
        // dispatched on to the views drawn beneath it.
        return false;
    }
}
