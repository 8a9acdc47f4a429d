package com.melreno.melrenoApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melreno.melrenoApp.adapter.BannerHorizontalScrollViewAdapter;

/**
 * 横向滚动的banner,把BannerHorizontalScrollViewAdapter的每一项排成一行显示
 */
public class BannerViewHorizontalScrollView extends HorizontalScrollView {
    /**
     * 放置每一项的横向容器
     */
    private LinearLayout mContainer;
    private BannerHorizontalScrollViewAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public BannerViewHorizontalScrollView(Context context) {
        super(context);
    }

    public BannerViewHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置数据,按adapter的顺序添加每一项。
     * The container is the horizontal LinearLayout given as the only child in the layout.
     */
    public void initDatas(BannerHorizontalScrollViewAdapter adapter) {
        mAdapter = adapter;
        mContainer = (LinearLayout) getChildAt(0);
        mContainer.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View view = mAdapter.getView(i, null, mContainer);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
            mContainer.addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 点击banner某一项的回调,position为该项在adapter中的位置
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
