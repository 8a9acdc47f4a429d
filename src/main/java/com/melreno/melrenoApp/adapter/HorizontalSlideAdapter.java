/*
 * Base adapter for rows that slide sideways to show a delete button. It keeps the open row and a
 * touch lock in public fields for the list view to read and set.
 */
package com.melreno.melrenoApp.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

/**
 * 可横向滑出删除按钮的Adapter,配合HorizontalSlideDeleteListView使用。
 * 每一行的根布局是HorizontalScrollView。
 */
public abstract class HorizontalSlideAdapter extends BaseAdapter {
    /**
     * 当前打开了删除按钮的行,没有则为null
     */
    public View mScrollView = null;
    /**
     * 有删除按钮打开时锁住列表的触摸事件,下一次触摸先关闭它
     */
    public boolean mLockOnTouch = false;

    /**
     * 滑动一行: FOCUS_LEFT收回删除按钮, FOCUS_RIGHT打开删除按钮
     */
    public void scrollView(final View view, final int parameter) {
        // Posting runs fullScroll later on the view's message queue. The view must be a
        // HorizontalScrollView or the cast fails.
        view.post(new Runnable() {
            @Override
            public void run() {
                ((HorizontalScrollView) view).fullScroll(parameter);
            }
        });
    }
}
