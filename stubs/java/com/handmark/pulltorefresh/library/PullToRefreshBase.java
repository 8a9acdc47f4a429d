// Stand-in for PullToRefresh's base layout: wraps one refreshable view. A vertical drag past a
// threshold calls onPullDownToRefresh when pulled down with the view at its top, and
// onPullUpToRefresh when pulled up with the view at its end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Unlike the library, whose Mode defaults to pulling from the start only and which shows loading
 * headers, both directions are always active here. No loading views are drawn and no pull
 * attributes are read.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    private final T refreshableView;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private final int touchSlop;
    private final float pullDistance;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 50 * context.getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return (dy > touchSlop && !refreshableView.canScrollVertically(-1))
                        || (dy < -touchSlop && !refreshableView.canScrollVertically(1));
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
                if (refreshing) {
                    break;
                }
                if (dy > pullDistance && !refreshableView.canScrollVertically(-1)) {
                    refreshing = true;
                    listener.onPullDownToRefresh(this);
                } else if (dy < -pullDistance && !refreshableView.canScrollVertically(1)) {
                    refreshing = true;
                    listener.onPullUpToRefresh(this);
                }
                break;
        }
        return true;
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
