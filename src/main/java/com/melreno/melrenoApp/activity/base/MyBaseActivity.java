/*
 * Base class for the app's screens. onCreate logs, registers the activity with MyApplication and
 * tints the status bar black; onResume and onPause report the page to Umeng analytics; onDestroy
 * logs and unregisters it. Subclasses must call through to each override so that registration and
 * analytics stay paired.
 */
package com.melreno.melrenoApp.activity.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.melreno.melrenoApp.MyApplication;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.util.LogUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 除MainActivity外所有界面的基类:
 * 登记到MyApplication的界面列表(MyApplication.exit()会关闭它们),沉浸式状态栏,友盟统计
 */
public class MyBaseActivity extends AppCompatActivity {
    /**
     * 状态栏着色,子类可以改变状态栏颜色
     */
    protected SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.show("" + this.getClass().getSimpleName() + "---onCreate");
        // This is paired with delActivity in onDestroy, so the application's list holds only
        // activities that have not been destroyed.
        MyApplication.getInstance().addActivity(this);
        // tintManager is created here, so subclasses can use it only after super.onCreate.
        setStatusBarTranslate(R.color.black);
    }

    @TargetApi(19)
    private void setTranslucentStatus() {
        Window win = getWindow();
        // Clearing the translucent flag and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint the status bar itself with the color set below on API 21 and up.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        /**保持状态栏颜色*/
        if (Build.VERSION.SDK_INT >= 21) {
            win.setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    //沉浸式状态栏
    private void setStatusBarTranslate(int colorResId) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus();
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(colorResId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page timing needs onResume and onPause to be called in pairs.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.show("" + this.getClass().getSimpleName() + "---onDestroy");
        MyApplication.getInstance().delActivity(this);
    }
}
