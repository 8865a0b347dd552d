// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a FrameLayout around one content
// child (its first child). Pulling down while the content cannot scroll up refreshes, pulling up while
// it cannot scroll down loads more. The content follows the finger at half speed; past the trigger
// distance a release calls the listener and holds the content there until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private final float trigger;
    private float startY;
    /** +1 pulling down (refresh), -1 pulling up (load more), 0 not pulling. */
    private int pull;
    /** +1 refreshing, -1 loading more, 0 idle. */
    private int busy;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * context.getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (busy == 1) settle();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (busy == -1) settle();
        return this;
    }

    /**
     * Snaps back at once; SmartRefreshLayout animates the content back instead.
     */
    private void settle() {
        busy = 0;
        if (getChildCount() > 0) getChildAt(0).setTranslationY(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = e.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - startY;
                if (pull == 0 && busy == 0 && content != null) {
                    if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) pull = 1;
                    else if (dy < -touchSlop && loadMoreListener != null && !content.canScrollVertically(1)) pull = -1;
                    if (pull != 0) {
                        startY = e.getY();
                        // The content stops seeing this gesture.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pull != 0) {
                    content.setTranslationY(pull * Math.max(0f, pull * (e.getY() - startY)) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    int dir = pull;
                    pull = 0;
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(content.getTranslationY()) >= trigger) {
                        busy = dir;
                        content.setTranslationY(dir * trigger);
                        if (dir == 1) refreshListener.onRefresh(this);
                        else loadMoreListener.onLoadMore(this);
                    } else {
                        content.setTranslationY(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
