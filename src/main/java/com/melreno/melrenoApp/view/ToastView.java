/*
 * Shows centered white-text toasts with a custom background through one shared Toast that is
 * created lazily and then reused. Each call replaces the text and duration, so repeated calls
 * reuse one toast rather than creating new ones. The int overloads resolve string resources before
 * delegating, and if anything throws, the shared instance is dropped so the next call rebuilds it.
 */
package com.melreno.melrenoApp.view;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.melreno.melrenoApp.MyApplication;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.util.Util;

public class ToastView {
    private static Toast sToast = null;

    /**
     * Returns the shared toast, or null when creating or showing it threw.
     */
    public static Toast show(String s, int duration){
            try {
                if (sToast == null){
                    sToast = new Toast(MyApplication.getInstance());
                    TextView tv = new TextView(MyApplication.getInstance());
                    tv.setBackgroundResource(R.mipmap.bg_toast);
                    tv.setTextSize(15);
                    tv.setTextColor(Color.WHITE);
                    tv.setGravity(Gravity.CENTER);
                    // 20 dp converted to pixels for the current screen density.
                    int padding = Util.dipToPx(MyApplication.getInstance(),20);
                    tv.setPadding(padding,padding,padding,padding);
                    sToast.setView(tv);
                    sToast.setGravity(Gravity.CENTER, 0, 0);
                }
                ((TextView)sToast.getView()).setText(s);
                sToast.setDuration(duration);
                sToast.show();
            } catch (Exception e) {
                e.printStackTrace();
                sToast = null;
                return sToast;
            }
        return sToast;
    }

    public static Toast show(int s, int duration){
        return show(MyApplication.getInstance().getString(s),duration);
    }

    public static Toast showLong(String s){
        return show(s, Toast.LENGTH_LONG);
    }

    public static Toast showShort(String s){
        return show(s, Toast.LENGTH_SHORT);
    }

    public static Toast showLong(int s){
        return show(s, Toast.LENGTH_LONG);
    }

    public static Toast showShort(int s){
        return show(s, Toast.LENGTH_SHORT);
    }

}
