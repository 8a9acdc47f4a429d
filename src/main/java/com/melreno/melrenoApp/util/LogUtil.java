package com.melreno.melrenoApp.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "melrenoApp";

    public static void show(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void show(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
