/*
 * A ListView that works with HorizontalSlideAdapter to close an open swipe-revealed delete button
 * before normal touch handling resumes. While the adapter's mLockOnTouch flag is set, down and
 * move events are consumed after the open row is closed, and the next up event clears the lock.
 */
package com.melreno.melrenoApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melreno.melrenoApp.adapter.HorizontalSlideAdapter;

/**
 * 重写ListView的dispatchTouchEvent方法
 */
public class HorizontalSlideDeleteListView extends ListView {
    private HorizontalSlideAdapter mAdapter;


    public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 分发触摸事件,锁定时先关闭打开的删除按钮
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // setAdapter must have been called with a HorizontalSlideAdapter before any touch arrives,
        // because mAdapter is read without a null check.
        if (mAdapter.mLockOnTouch) {
            //如果锁住了触摸事件,拦截ACTION_DOWN和ACTION_MOVE事件
            if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (mAdapter.mScrollView != null) {
                    //如果有打开的删除按钮,先关闭删除按钮
                    mAdapter.scrollView(mAdapter.mScrollView, View.FOCUS_LEFT);
                    mAdapter.mScrollView = null;
                }
                return true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                //当ACTION_UP之后,解锁触摸事件
                mAdapter.mLockOnTouch = false;
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException for any other adapter type.
        mAdapter = (HorizontalSlideAdapter)adapter;
    }
}
