/*
 * Base activity that sets the layout chosen by the subclass, binds its annotated views, saves
 * itself as context and then calls the subclass's init hook, in that order, with helpers to hide
 * or show the soft keyboard.
 */
package com.melreno.melrenoApp.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

/**
 * Activity基类
 */
public abstract class CompatBaseActivity extends MyBaseActivity {
    /**
     * 上下文对象
     */
    public Context context;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because binding looks up views inside it.
        setContentView(getContentView());
        ButterKnife.bind(this);
        context = this;
        // init runs last, so subclasses can rely on bound views and context inside it.
        init();
    }

    /**
     * 获取正在使用的布局.
     */
    protected abstract int getContentView();

    /**
     * 初始化信息
     */
    protected abstract void init();

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so no particular focused view is needed to hide the
        // keyboard.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    protected void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for whichever view has focus, as an implicit request rather than a
        // forced one.
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

}
