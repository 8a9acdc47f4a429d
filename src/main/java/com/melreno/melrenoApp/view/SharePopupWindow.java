package com.melreno.melrenoApp.view;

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
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.model.ShareModel;

/**
 * 分享窗口,从屏幕底部弹出,点击一个平台后用ShareModel的内容分享到该平台
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private PlatformActionListener platformActionListener;
    private ShareModel shareModel;

    public SharePopupWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.share_popup_window, null);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_sina_weibo).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * The listener is read when a platform is tapped, so it may be set after the window is shown.
     */
    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    /**
     * 设置分享内容
     */
    public void initShareParams(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    /**
     * 在当前Activity底部显示分享窗口
     */
    public void showShareWindow() {
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_qq:
                share(QQ.NAME);
                break;
            case R.id.share_wechat:
                share(Wechat.NAME);
                break;
            case R.id.share_sina_weibo:
                share(SinaWeibo.NAME);
                break;
            case R.id.share_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 分享到指定平台,然后关闭窗口
     */
    private void share(String platformName) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareModel.getTitle());
        shareParams.setTitleUrl(shareModel.getUrl());
        shareParams.setText(shareModel.getText());
        shareParams.setImageUrl(shareModel.getImageUrl());
        shareParams.setUrl(shareModel.getUrl());
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(platformActionListener);
        platform.share(shareParams);
        dismiss();
    }
}
