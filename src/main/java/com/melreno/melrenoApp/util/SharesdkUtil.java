package com.melreno.melrenoApp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.model.ShareModel;
import com.melreno.melrenoApp.view.SharePopupWindow;
import com.melreno.melrenoApp.viewinterface.ShareListener;

import java.util.HashMap;

/**
 * Shows a share sheet over a dimmed, full-screen backdrop and reports what happened to the share.
 * The constructor makes one backdrop PopupWindow, one SharePopupWindow and one ShareModel, and
 * every showShare call reuses them. showShare shows the backdrop first, fills the model, then
 * opens the share window, whose dismiss listener also closes the backdrop. Platform results are
 * posted to the UI thread through the context cast to Activity, so the context has to be an
 * Activity.
 */
public class SharesdkUtil {
    protected static final String TAG = "SharesdkUtil";
    /**
     * The translucent backdrop that fills the screen behind the share window.
     */
    private PopupWindow popupWindow;
    private Context context;
    private SharePopupWindow share;
    private ShareModel model;

    public SharesdkUtil(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        share = new SharePopupWindow(context); //分享窗口
        model = new ShareModel();
    }

    /**
     * 隐藏分享
     */
    public void dismissShare() {
        // Both windows are closed, for callers that need to hide sharing from outside.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (share != null) {
            share.dismiss();
        }
    }

    public void showShare(View v, String title, String iconUrl, String netUrl, String content) {
        // With a null listener, the only visible outcome is the failure toast.
        showShare(v, title, iconUrl, netUrl, content, null);
    }

    public void showShare(View v, final String title, final String iconUrl, final String netUrl, final String content,
                          final ShareListener shareListener) {
        // Inflated again on every call, which replaces the backdrop's earlier content.
        View view = LayoutInflater.from(context).inflate(R.layout.share_backgroud, null);
        //设置SharePop内容
        popupWindow.setContentView(view);
        //设置SharePop窗体的宽高
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.MATCH_PARENT);
        //设置SharePop窗体可点击
        popupWindow.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x60000000);
        //设置SharePop窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        //设置SharePop窗体显示位置，Gravity.LEFT 居左显示
        popupWindow.showAtLocation(v.getRootView(), Gravity.LEFT, 0, 0);
        //刷新SharePop状态
        popupWindow.update();
        // The shared model is overwritten field by field before initShareParams reads it.
        model.setImageUrl(iconUrl);
        model.setText(content);
        model.setTitle(title);
        model.setUrl(netUrl);
        //分享窗口关闭时同时关闭背景窗口，并回调取消
        share.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                if (shareListener != null) {
                    shareListener.shareCancel();
                }
            }
        });
        // Parameters are set before the window is shown, so it opens with this call's content.
        share.initShareParams(model);
        share.showShareWindow();
        share.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast appears whether or not a listener was given.
                        SystemUtil.showHintToast(context, "分享失败");
                        if (shareListener != null)
                            shareListener.shareOnError();
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success is only reported through the listener; no toast is shown.
                        if (shareListener != null)
                            shareListener.shareOnSucceed();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareListener != null)
                            shareListener.shareCancel();
                    }
                });
            }
        });
    }
}
