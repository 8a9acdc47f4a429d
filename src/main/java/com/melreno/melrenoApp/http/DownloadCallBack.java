/*
 * Adapts xUtils progress-callback events for a string download into two abstract hooks that each
 * take a HttpClientEntity. The success hook runs only when the parsed response has code 0. The
 * error hook runs for every other outcome: no network, empty body, unparseable body, a non-zero
 * code, or a transport error. A progress dialog is created up front and shown on start only when
 * requested. Cancel, success, error and finish all dismiss it. One entity instance is shared
 * across the callbacks; it is replaced by the parsed response, or otherwise carries the message
 * that the error hook receives.
 */
package com.melreno.melrenoApp.http;

import android.content.Context;

import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.util.JsonAnalysis;
import com.melreno.melrenoApp.util.StringUtil;
import com.melreno.melrenoApp.util.Util;
import com.melreno.melrenoApp.view.ProgressDialogView;

import org.xutils.common.Callback;

/**
 * 下载回调
 */
public abstract class DownloadCallBack implements Callback.ProgressCallback<String> {
    private ProgressDialogView progressDialogView;
    /**
     * Starts as an empty entity so the no-network and empty-response paths have an object to put a
     * message on before calling the error hook.
     */
    private HttpClientEntity httpClientEntity = new HttpClientEntity();
    private String requestURL;
    private static final int SUCCESS_CODE = 0;
    private Context context;
    private boolean isShowDialog;

    public DownloadCallBack(Context context, boolean isShowDialog) {
        this.context = context;
        this.isShowDialog = isShowDialog;
        // Built even when isShowDialog is false, so the unconditional dismiss calls in the other
        // callbacks always have a non-null dialog.
        progressDialogView = new ProgressDialogView(context);
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

        if (Util.isNetworkConnected()) {
            if (isShowDialog) {
                // Dismissing before showing keeps a dialog left open by an earlier start from
                // being shown twice.
                progressDialogView.dismiss();
                progressDialogView.show();
            }
        } else {
            // Without a network the error hook is called directly from here; nothing in this
            // method stops the request itself.
            httpClientEntity.setMessage("无网络");
            onError(httpClientEntity);
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
        progressDialogView.dismiss();
    }

    @Override
    public void onSuccess(String result) {
        progressDialogView.dismiss();

        // The URL is set before parsing so the empty and unparseable paths still report which
        // request failed. It is set again after replacement because the parsed entity is a new
        // object.
        httpClientEntity.setUrl(requestURL);
        if (!StringUtil.isEmptyString(result)) {
            HttpClientEntity tempHttpClientEntity = JsonAnalysis.analysisJson(result, HttpClientEntity.class);
            if (tempHttpClientEntity != null) {
                httpClientEntity = tempHttpClientEntity;
                httpClientEntity.setUrl(requestURL);
                httpClientEntity.setJsonData(result);
                // Only code 0 counts as success; any other code, for example 1, goes to the error
                // hook carrying the server's parsed message.
                if (httpClientEntity.getCode() == SUCCESS_CODE) {
                    onSuccess(httpClientEntity);
                } else {
                    onError(httpClientEntity);
                }

            } else {
                httpClientEntity.setMessage("解析数据异常");
                onError(httpClientEntity);
            }
        } else {
            httpClientEntity.setMessage("json数据为空");
            onError(httpClientEntity);
        }

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        progressDialogView.dismiss();
        // The throwable's message overwrites whatever message the shared entity held before.
        httpClientEntity.setMessage(ex.getMessage());
        onError(httpClientEntity);
    }

    @Override
    public void onFinished() {
        progressDialogView.dismiss();
    }

    public abstract void onSuccess(HttpClientEntity httpClientEntity);

    public abstract void onError(HttpClientEntity httpClientEntity);

}
