/*
 * Configures a WebView with JavaScript and wide-viewport overview layout, and makes page images
 * tappable for preview. Every constructor calls init, which registers the view itself as a
 * JavaScript bridge and installs a client that reports page start and finish to an optional
 * listener. After each page finishes, a script binds every image's click to previewImage, which
 * finds the tapped image's index and opens MediaActivity in image mode.
 */
package com.melreno.melrenoApp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melreno.melrenoApp.activity.MediaActivity;

/**
 * 自定义WebView
 */

public class CustomWebView extends WebView {
    /**
     * Null means page start and finish are not reported.
     */
    private WebLoadingListener webLoadingListener;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    /**
     * 初始化WebView设置
     */
    private void init(){
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // Registered as window.CustomWebView, the name through which the injected click handlers
        // call previewImage.
        addJavascriptInterface(this, "CustomWebView");
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (webLoadingListener != null)
                    webLoadingListener.onStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Loads a javascript: URL that gathers all img src values into one array and binds
                // each image's click to pass that array and the clicked src; images added after
                // this runs get no handler.
                StringBuilder strScript = new StringBuilder();
                strScript.append("javascript:(");
                strScript.append("function(){");
                strScript.append("var objs = document.getElementsByTagName(\"img\");");
                strScript.append("var urls = new Array();");
                strScript.append("for(var i=0;i<objs.length;i++){");
                strScript.append("urls[i] = objs[i].src;");
                strScript.append("objs[i].onclick=function(){");
                strScript.append("window.CustomWebView.previewImage(urls,this.getAttribute(\"src\"))};");
                strScript.append("}");
                strScript.append("})()");
                loadUrl(strScript.toString());
                if (webLoadingListener != null)
                    webLoadingListener.onFinish();
            }
        });
    }

    @JavascriptInterface
    public void previewImage(String[]imageUrl,String url) {
        // Chooses the first URL containing the clicked src, so a raw relative src such as
        // img/a.jpg matches its resolved full URL; with no match the preview opens at index 0.
        int position = 0;
        for (int i=0;i<imageUrl.length;i++){
            if (imageUrl[i].contains(url)){
                position = i;
                break;
            }
        }
        MediaActivity.start(getContext(), MediaActivity.TYPE_IMAGE, imageUrl, position);
    }

    public void setWebLoadingListener(WebLoadingListener webLoadingListener) {
        this.webLoadingListener = webLoadingListener;
    }

    public interface WebLoadingListener{
        void onStart();
        void onFinish();
    }
}
