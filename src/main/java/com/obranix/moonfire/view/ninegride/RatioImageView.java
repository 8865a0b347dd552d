package com.obranix.moonfire.view.ninegride;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose height follows its width (height = width × RATIO), so the cells of the
 * picture grid stay square whatever width they get.
 */
public class RatioImageView extends AppCompatImageView {
    private static final float RATIO = 1f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height offered by the parent is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is truncated: with RATIO 1, a 356 px width gives a 356 × 356 square.
        int height = (int) (width * RATIO);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
