package com.obranix.moonfire.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板: draws the finger's strokes and hands the signature out as a bitmap or a JPEG file.
 * Finished strokes are kept in a transparent bitmap; the background colour is painted under them
 * when drawing and saving, so changing it never erases the signature.
 */
public class LinePathView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private Bitmap mStrokes;
    /** What save wrote last. */
    private Bitmap mSaved;
    private Canvas mStrokesCanvas;
    private int mBackColor = Color.WHITE;
    private float mLastX;
    private float mLastY;
    /**
     * Area covered by the strokes, used to cut off the blank margin when saving.
     */
    private RectF mBounds = new RectF();
    private boolean mTouched;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
        setPaintWidth(3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap old = mStrokes;
        mStrokes = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mStrokesCanvas = new Canvas(mStrokes);
        if (old != null) {
            mStrokesCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBackColor);
        if (mStrokes != null) {
            canvas.drawBitmap(mStrokes, 0, 0, null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                // A dot is a stroke too: a tap without moving still leaves a mark.
                mPath.lineTo(x + 0.1f, y);
                if (mTouched) {
                    mBounds.union(x, y);
                } else {
                    mBounds.set(x, y, x, y);
                }
                mTouched = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooth curve through the midpoints of the touch samples.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mBounds.union(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                mBounds.union(x, y);
                if (mStrokesCanvas != null) {
                    mStrokesCanvas.drawPath(mPath, mPaint);
                }
                mPath.reset();
                break;
            default:
                return false;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    /**
     * Erases the signature; getTouched() is false again until the next stroke.
     */
    public void clear() {
        if (mStrokes != null) {
            mStrokes.eraseColor(Color.TRANSPARENT);
        }
        mPath.reset();
        mBounds.setEmpty();
        mTouched = false;
        invalidate();
    }

    public void setBackColor(int color) {
        mBackColor = color;
        invalidate();
    }

    /**
     * Pen width in dp, for the strokes drawn from now on.
     */
    public void setPaintWidth(int width) {
        mPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * True once something has been drawn since the last clear().
     */
    public boolean getTouched() {
        return mTouched;
    }

    /**
     * The picture the last save wrote; before any save, the whole pad as the user sees it.
     */
    public Bitmap getBitMap() {
        return mSaved != null ? mSaved : pad();
    }

    /** The whole pad: background colour and signature. */
    private Bitmap pad() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mBackColor);
        if (mStrokes != null) {
            canvas.drawBitmap(mStrokes, 0, 0, null);
        }
        return bitmap;
    }

    /**
     * Writes the signature as a JPEG to path. With clearBlank the picture is cut down to the
     * strokes plus a margin of blank pixels on each side, otherwise the whole pad is written.
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        Bitmap bitmap = pad();
        if (clearBlank && mTouched) {
            float pen = mPaint.getStrokeWidth() / 2;
            int left = (int) Math.max(0, mBounds.left - pen - blank);
            int top = (int) Math.max(0, mBounds.top - pen - blank);
            int right = (int) Math.min(bitmap.getWidth(), mBounds.right + pen + blank);
            int bottom = (int) Math.min(bitmap.getHeight(), mBounds.bottom + pen + blank);
            if (right > left && bottom > top) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            }
        }
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            mSaved = bitmap;
        } finally {
            out.close();
        }
    }
}
