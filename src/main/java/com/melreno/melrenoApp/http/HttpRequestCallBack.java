/*
 * Turns xUtils string responses into HttpClientEntity results for two abstract hooks. HttpClient
 * sets the URL and params and calls onStart, which shows the optional dialog; xUtils then calls
 * onSuccess or onError, followed by onFinished. onSuccess parses the envelope and requires code 0.
 * When a TypeToken and key were given, it also deserialises the value under that key into the
 * entity's obj before calling the success hook. Every other outcome, including exceptions, reaches
 * the error hook through ExceptionDispose with a single shared entity, which is replaced by the
 * parsed response when parsing succeeds.
 */
package com.melreno.melrenoApp.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.util.JsonAnalysis;
import com.melreno.melrenoApp.util.LogUtil;
import com.melreno.melrenoApp.util.StringUtil;
import com.melreno.melrenoApp.util.Util;
import com.melreno.melrenoApp.view.ProgressDialogView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 网络请求回调
 */
public abstract class HttpRequestCallBack implements Callback.CommonCallback<String> {

    public Context context;
    private String key;
    private boolean isShowDialog = false;
    /**
     * Target type for the payload; when null the entity reaches the success hook without obj being
     * set.
     */
    private TypeToken type;
    private ProgressDialogView progressDialogView;
    private HttpClientEntity httpClientEntity = new HttpClientEntity();
    private String requestURL;
    private RequestParams requestParams;
    private boolean isShowException = true;

    /**
     * Envelope codes: 0 is success; 1 is checked separately but leads to the same error hook as
     * any other code.
     */
    private static final int SUCCESS_CODE = 0;
    private static final int TOKEN_ERROR_CODE = 1;

    public HttpRequestCallBack(Context context) {
        // The constructors chain down to the four-argument form, so a Context alone means no
        // dialog, no type and the key "data".
        this(context, false);
    }

    public HttpRequestCallBack(Context context, boolean isShowDialog) {
        this(context, null, isShowDialog);
    }

    public HttpRequestCallBack(Context context, TypeToken type, boolean isShowDialog) {
        this(context, type, HttpClient.RESULT_DATA, isShowDialog);
    }

    public HttpRequestCallBack(Context context, TypeToken type, String key, boolean isShowDialog) {
        this.key = key;
        this.type = type;
        this.context = context;
        this.isShowDialog = isShowDialog;
        if (isShowDialog) {
            // The dialog exists only when requested, which is why every dismissal goes through the
            // null check in dismissProgressDialog.
            progressDialogView = new ProgressDialogView(context);
        }
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    public HttpRequestCallBack setIsShowException(boolean isShowException) {
        this.isShowException = isShowException;
        return this;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public void onStart() {

        if (Util.isNetworkConnected()) {
            if (isShowDialog) {
                dismissProgressDialog();
                progressDialogView.show();
            }
        } else {
            // Without a network the error hook is called from here with this message, before any
            // response is received.
            httpClientEntity.setMessage("无网络");
            ExceptionDispose();
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {

        dismissProgressDialog();
    }

    @Override
    public void onSuccess(String result) {
        try {
            dismissProgressDialog();
            // Set on the current entity first so the empty and unparseable paths still report the
            // URL.
            httpClientEntity.setUrl(requestURL);
            if (!StringUtil.isEmptyString(result)) {
                HttpClientEntity tempHttpClientEntity = JsonAnalysis.analysisJson(result, HttpClientEntity.class);
                if (tempHttpClientEntity != null) {
                    httpClientEntity = tempHttpClientEntity;
                    httpClientEntity.setUrl(requestURL);
                    httpClientEntity.setJsonData(result);
                    if (httpClientEntity.getCode() == SUCCESS_CODE) {
                        // The payload is parsed only if a type was given and the key is non-empty.
                        // For example, with key "data" and a List type, the array under "data"
                        // becomes obj. Both branches below make the identical call.
                        if (type != null && !StringUtil.isEmptyString(key)) {
                            if (type.getRawType().getName().contains("List")) {
                                httpClientEntity.setObj(JsonAnalysis.analysisJson(result, type.getType(), key));
                            } else {
                                httpClientEntity.setObj(JsonAnalysis.analysisJson(result, type.getType(), key));
                            }
                        }
                        onSuccess(httpClientEntity);
                    } else if (httpClientEntity.getCode() == TOKEN_ERROR_CODE) {
                        ExceptionDispose();
                    } else {
                        ExceptionDispose();
                    }

                } else {
                    httpClientEntity.setMessage("数据异常");
                    ExceptionDispose();
                }
            } else {
                httpClientEntity.setMessage("数据异常");
                ExceptionDispose();
            }
        } catch (Exception e) {
            // This also catches exceptions thrown by the subclass's success hook, so the error
            // hook can run after onSuccess has already been called.
            e.printStackTrace();
            httpClientEntity.setMessage("数据异常");
            ExceptionDispose();
        }
        // Runs after every path. It calls toJSONString on requestParams without a null check, so
        // setRequestParams must have been called first, as HttpClient does.
        LogUtil.show("------test------", "requestURL:" + requestURL + "------requestParams:" + requestParams.toJSONString() + "------response:" + result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Unlike the success log, this handles a null requestParams.
        LogUtil.show("------test------", "requestURL:" + requestURL + "------requestParams:" + (requestParams == null ? "" : requestParams.toJSONString()) + "------response:" + ex.getMessage());

        dismissProgressDialog();

        // Concatenating with "" turns a null message into the text "null" rather than null.
        httpClientEntity.setMessage("" + ex.getMessage());
        ExceptionDispose();
    }

    public abstract void onSuccess(HttpClientEntity httpClientEntity);

    public abstract void onError(HttpClientEntity httpClientEntity);

    @Override
    public void onFinished() {

        dismissProgressDialog();
    }

    /**
     * The single route to the error hook, always passing the shared entity with whatever message
     * was last set.
     */
    private void ExceptionDispose() {

        onError(httpClientEntity);
    }

    /**
     * The null check is needed because the dialog is created only when isShowDialog was true.
     */
    private void dismissProgressDialog() {

        if (progressDialogView != null) {
            progressDialogView.dismiss();
        }
    }
}
