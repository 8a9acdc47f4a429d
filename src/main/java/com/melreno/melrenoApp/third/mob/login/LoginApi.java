package com.melreno.melrenoApp.third.mob.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.melreno.melrenoApp.util.SystemUtil;

import java.util.HashMap;

/**
 * 第三方登录：授权所选平台，成功后把平台名和返回参数交给OnLoginListener
 */
public class LoginApi {
    private String platform;
    private OnLoginListener loginListener;
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * 授权登录。Results come back on the main thread; a result that arrives on another thread is
     * posted there.
     */
    public void login(Context context) {
        this.context = context.getApplicationContext();
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
                if (action == Platform.ACTION_AUTHORIZING) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (loginListener != null) {
                                // The platform's own NAME string is passed, so callers may compare
                                // it with ==.
                                loginListener.onLogin(plat.getName(), res);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                t.printStackTrace();
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtil.showHintToast(LoginApi.this.context, "授权失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform plat, int action) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtil.showHintToast(LoginApi.this.context, "授权取消");
                    }
                });
            }
        });
        plat.authorize();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
