package com.melreno.melrenoApp.util;

import android.content.Context;

import com.melreno.melrenoApp.view.ToastView;

import java.util.regex.Pattern;

/**
 * 系统工具
 */
public class SystemUtil {

    /**
     * 手机号：1开头的11位数字
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * null, "" and text of blanks only count as null.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否是手机号
     */
    public static boolean wheTherIsIphone(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * 显示提示
     */
    public static void showHintToast(Context context, String msg) {
        ToastView.showShort(msg);
    }
}
