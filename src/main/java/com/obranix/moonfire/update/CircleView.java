package com.obranix.moonfire.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.obranix.moonfire.R;

/**
 * 下载进度圆环: a gray ring with an arc over it that grows clockwise from the top as the
 * download progresses (0 to 100).
 */
public class CircleView extends View
{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int progress;

	public CircleView(Context context)
	{
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// 6dp is converted to pixels, so the ring has the same thickness on every screen density.
		paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Values outside 0 to 100 are clamped, so a failure code such as -100 draws an empty ring.
	 */
	public void setProgress(int progress)
	{
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// A stroke is centred on its path, so the oval is inset by half the stroke to keep the
		// ring from being clipped.
		float half = paint.getStrokeWidth() / 2;
		// Uses the largest centred square inside the padding. For example, 200x120 with no padding
		// gives a 120 square starting at x=40.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		oval.set(left + half, top + half, left + size - half, top + size - half);
		// One Paint serves both arcs, so the colour is set before each draw.
		paint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
		// -90 starts at twelve o'clock, and 25 sweeps 90 degrees. 360f keeps float maths, so 1
		// gives 3.6 degrees rather than 3.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
	}
}
