package com.melreno.melrenoApp.viewinterface;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听。Watches the height of the activity's content view: the first height
 * seen is the height without keyboard, a smaller one means the keyboard is shown. Only changes
 * are reported.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private View mContentView;
    private int mOriginHeight;
    private int mPreHeight;
    private KeyBoardListener mKeyBoardListener;

    public interface KeyBoardListener {
        /**
         * 键盘显示或隐藏
         *
         * @param isShow         是否显示
         * @param keyboardHeight 键盘高度
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        if (mContentView != null) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        int currHeight = mContentView.getHeight();
        if (currHeight == 0) {
            return;
        }
        if (mPreHeight == 0) {
            // 第一次布局，记下原始高度
            mPreHeight = currHeight;
            mOriginHeight = currHeight;
            return;
        }
        if (mPreHeight == currHeight) {
            return;
        }
        mPreHeight = currHeight;
        boolean isShow = currHeight < mOriginHeight;
        int keyboardHeight = isShow ? mOriginHeight - currHeight : 0;
        if (!isShow) {
            // 键盘收起后以当前高度为准
            mOriginHeight = currHeight;
        }
        if (mKeyBoardListener != null) {
            mKeyBoardListener.onKeyboardChange(isShow, keyboardHeight);
        }
    }
}
