/*
 * Base fragment that logs its lifecycle by class name and reports page views to Umeng analytics.
 * It also gives subclasses INDEX, REFRESH and LOAD_MORE to tag the kind of list request.
 */
package com.melreno.melrenoApp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.melreno.melrenoApp.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * Fragment基础类~
 */
public class MyBaseFragment extends Fragment {
    protected static final int INDEX = 0;       //首页
    protected static final int REFRESH = 1;     //刷新
    protected static final int LOAD_MORE = 2;   //加载更多

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.show("" + this.getClass().getSimpleName() + "---onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计页面：显示时开始，暂停时结束
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.show("" + this.getClass().getSimpleName() + "---onPause");
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.show("" + this.getClass().getSimpleName() + "---onDestroy");
    }
}
