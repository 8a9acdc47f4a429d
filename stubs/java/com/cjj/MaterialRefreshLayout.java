// Stand-in for MaterialRefreshLayout: a FrameLayout around a list (its first child). A vertical
// drag past a threshold calls onRefresh when pulled down with the list at its top, and
// onRefreshLoadMore when pulled up with the list at its end (load more is on unless turned off).
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * No header, footer or progress animation is drawn here, unlike the library, which shows its
 * refresh header while refreshing. The callbacks fire only when the finger lifts after a pull of a
 * fixed 50 dp.
 */
public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener listener;
    private boolean loadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private final float pullDistance;
    private float downY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 50 * context.getResources().getDisplayMetrics().density;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
    }

    private boolean canPullDown() {
        return !getChildAt(0).canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return loadMore && !getChildAt(0).canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (refreshing || loadingMore) {
                    break;
                }
                if (dy > pullDistance && canPullDown()) {
                    refreshing = true;
                    listener.onRefresh(this);
                } else if (dy < -pullDistance && canPullUp()) {
                    loadingMore = true;
                    listener.onRefreshLoadMore(this);
                }
                break;
        }
        return true;
    }
}
