/*
 * Shows either a first-launch guide or a splash logo, then opens MainActivity and finishes. When
 * MyApplication.guideType is 0, a GuideView fills flGuide, the logo is hidden, and guideFinish
 * moves on. Any other value posts a delayed message that does the same after 3000 ms. Both
 * RequestListener callbacks also lead straight to MainActivity.
 */
package com.melreno.melrenoApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.melreno.melrenoApp.MyApplication;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.MyBaseActivity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.view.GuideView;
import com.melreno.melrenoApp.viewinterface.GuideViewListener;
import com.melreno.melrenoApp.viewinterface.RequestListener;

public class LogoActivity extends MyBaseActivity implements GuideViewListener,RequestListener {
    private Context context;
    private FrameLayout flGuide,flLogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_activity);
        context=this;
        initView();
    }

    private void initView() {
        flLogo=findViewById(R.id.logo_logo_layout);
        flGuide=findViewById(R.id.logo_guide);
        int guideType= MyApplication.getInstance().guideType;
        if(guideType == 0){//第一次启动显示引导页面
            new GuideView(context,flGuide,this);
            flLogo.setVisibility(View.GONE);
        }else {//不是第一次启动则显示logo界面
            // The message's what value is never read; any message handled here ends the splash.
            handler.sendEmptyMessageDelayed(1,3000);
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finishLogoActivity();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops the delayed message from starting MainActivity after
        // this activity has been destroyed.
        handler.removeCallbacksAndMessages(null);
        handler=null;
    }

    @Override
    public void guideFinish() {
        finishLogoActivity();
    }

    @Override
    public void onSuccess(String response) {
        finishLogoActivity();
    }

    @Override
    public void onError(HttpClientEntity httpClientEntity) {
        finishLogoActivity();
    }
    /**
     * 关闭logo界面 打开主界面
     */
    private void finishLogoActivity(){
        Intent intent=new Intent(context,MainActivity.class);
        startActivity(intent);
        finish();
    }
}
