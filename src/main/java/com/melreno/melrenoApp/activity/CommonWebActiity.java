/*
 * Shows a web page under a title bar. start packs a title and a URL into the Intent, onCreate
 * inflates the layout, and initView reads both extras back to fill the title and load the page,
 * while the back button closes the screen.
 */
package com.melreno.melrenoApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.MyBaseActivity;
import com.melreno.melrenoApp.view.CustomWebView;

/**
 * 通用网页界面:标题栏加一个加载url的网页
 */
public class CommonWebActiity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys: start writes them and initView reads them, so both must use these same
     * constants.
     */
    private static final String TITLE = "title";
    private static final String URL = "url";

    private ImageButton btnBack;
    private TextView tvTitle;
    private CustomWebView webView;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActiity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        // initView must come after setContentView, because it finds its views in that layout.
        initView();
    }

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.text_title);
        webView = findViewById(R.id.common_web_webview);

        btnBack.setOnClickListener(this);
        tvTitle.setText(getIntent().getStringExtra(TITLE));
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
