/*
 * Initialises process-wide services when the app starts and keeps a registry of live activities
 * that other code can query or finish in bulk. onCreate sets up crash reporting, reads the stored
 * guide flag and publishes the static instance. It then initialises the SMS, xUtils and push
 * libraries and asks a CommonPresenter to load the local and remote user info. Activities register
 * with addActivity and leave with delActivity; exit and exitPortion finish tracked activities
 * without removing them from the list.
 */
package com.melreno.melrenoApp;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mob.MobSDK;
import com.melreno.melrenoApp.presenter.CommonPresenter;
import com.melreno.melrenoApp.util.SharedPreferenceUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class MyApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that point.
     */
    private static MyApplication myApplication;

    private List<Activity> activityList = new LinkedList<>();

    //引导页相关
    public int guideType ;//sp中获取，默认 0

    private CommonPresenter commonPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true); //bugly接入
        // Read before myApplication is assigned, so guideType already holds the stored value,
        // defaulting to 0, by the time the instance is reachable.
        guideType = (int) SharedPreferenceUtil.get(this, SharedPreferenceUtil.GUIDETYPE,0);
        myApplication = this;
        /*
        smssdk初始化
         */
        MobSDK.init(this);
        /*
        xUtils初始化
         */
        x.Ext.init(this);

        //极光推送初始化
        JPushInterface.init(this);
        //极光推送获取ID
        String id = JPushInterface.getRegistrationID(this);
        Log.d("RegisterId:",id);

        commonPresenter = new CommonPresenter(this);
        //获取本地用户信息
        commonPresenter.getNativeUserInfo();
        //获取用户信息
        commonPresenter.getUserInfo();

    }


    /**
     * 获取Application实例
     * @return 当前Application实例
     */
    public static MyApplication getInstance() {
        return myApplication;
    }

    public boolean detActivityWTExist(Activity act) {
        if (act != null) {
            for (Activity activity : activityList) {
                if (activity == act) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes any existing entry for the same object, compared by identity, before appending, so
     * re-adding an activity moves it to the end instead of duplicating it.
     */
    public void addActivity(Activity act) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == act) {
                iterator.remove();
            }
        }
        activityList.add(act);
    }

    public void delActivity(Activity act) {
        if (act != null) {
            activityList.remove(act);
        }
    }

    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * The passed activity stays open; every other tracked one is finished.
     */
    public void exitPortion(Activity act) {
        for (Activity activity : activityList) {
            if (activity != act) {
                activity.finish();
            }
        }
    }

    public List<Activity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<Activity> activityList) {
        this.activityList = activityList;
    }
}
