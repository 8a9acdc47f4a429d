/*
 * Handles JPush broadcasts: registration and unknown actions are only logged, received messages
 * and notifications have their fields logged, and a tapped notification opens the app. On a tap,
 * the extras JSON is parsed into a JpushMsgEntity. If the extras are empty or cannot be parsed,
 * only the main activity starts. Otherwise the main activity starts first and a news or video
 * detail screen is launched after it. Every launch adds FLAG_ACTIVITY_NEW_TASK because a
 * receiver's context is not an activity.
 */
package com.melreno.melrenoApp.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.melreno.melrenoApp.activity.MainActivity;
import com.melreno.melrenoApp.activity.NewsDetailActivity;
import com.melreno.melrenoApp.activity.VideoDetailActivity;
import com.melreno.melrenoApp.entity.JpushMsgEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.util.JsonAnalysis;

/**
 * .极光推送Receiver类
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The NotificationManager is looked up once per receiver instance and kept in the field.
        if (null == nm) {
            nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");
            // Custom messages and notifications use the same handler, which only logs the title,
            // alert and extras.
            receivingNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 接收推送
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Log.d(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d(TAG, "extras : " + extras);
    }

    /**
     * 打开应用内的固定页面
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (TextUtils.isEmpty(extras)) {
            /*打开应用首页*/
            defaultOpenApp(context);
        } else {
            // A null result is treated the same as missing extras and falls back to the home page
            // alone.
            JpushMsgEntity jpushMsgEntity = JsonAnalysis.analysisJson(extras, JpushMsgEntity.class);
            if (jpushMsgEntity == null) {
                /*打开应用首页*/
                defaultOpenApp(context);
            } else {
                // The home page is started before the detail screen, so the detail is launched
                // second, on top of it.
                defaultOpenApp(context);
                // A non-zero newsId picks the news detail. Any other payload opens the video
                // detail with videoId, so a payload with neither id set still opens a video screen
                // with id "0".
                if (jpushMsgEntity.getNewsId() != 0) {
                    Intent newIntent = new Intent(context, NewsDetailActivity.class);
                    TodayEntity todayEntity = new TodayEntity();
                    // The entity carries only the id, turned into text by concatenation: 42
                    // becomes "42". It reaches the detail screen under the TODAYENTITY extra key.
                    todayEntity.setId("" + jpushMsgEntity.getNewsId());
                    newIntent.putExtra(NewsDetailActivity.TODAYENTITY, todayEntity);
                    openActivity(context, newIntent);
                } else {
                    Intent newIntent = new Intent(context, VideoDetailActivity.class);
                    VideoEntity videoEntity = new VideoEntity();
                    videoEntity.setId("" + jpushMsgEntity.getVideoId());
                    newIntent.putExtra(VideoDetailActivity.VIDEO_ENTITY, videoEntity);
                    openActivity(context, newIntent);
                }
            }
        }
    }

    /**
     * 打开应用首页
     */
    private void defaultOpenApp(Context context) {
        Intent launch = new Intent(context, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already at the top instead of stacking a second copy.
        // NEW_TASK is required because the start comes from a receiver context.
        launch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }

    /**
     * 打开应用的activity
     */
    private void openActivity(Context context, Intent intent) {
        // The same two flags are added to the caller's intent itself before it is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
