/*
 * Implements NetClient on top of xUtils. Callers collect form fields with addParam, then send or
 * sendPhoto prefixes the given path with the service base URL. The collected fields plus source=2
 * become RequestParams, which are handed to the HttpRequestCallBack before a POST starts. Both
 * sending methods first check connectivity and the path; if either fails they report a
 * NetworkErrorException to the callback and send nothing. The parameter map is instance state that
 * nothing here clears, so fields added for one request are also sent with later requests made
 * through the same instance.
 */
package com.melreno.melrenoApp.http;

import android.accounts.NetworkErrorException;

import com.melreno.melrenoApp.MyApplication;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.LogUtil;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求实现类
 *
 */
public class HttpClient extends NetClient {


    /**
     * HttpRequestCallBack's shorter constructors use this as the JSON field name from which the
     * typed payload is read.
     */
    public static final String RESULT_DATA = "data";

    private Map<String, String> paramsMap = new HashMap<String, String>();

    private static String local = "http://192.168.31.168:8080/";
    /**
     * The host comes from the JVM system property app.server, falling back to the given default
     * when it is unset. url and urlLoadImage are computed once at class initialisation, so
     * reassigning DOMAIN later does not change them.
     */
    public static String DOMAIN = System.getProperty("app.server", "http://www.app-server.example/");
    public static String yangdan = "http://tunnel.example/";

    /*外网服务器*/
    public static String url = DOMAIN + "service/";
    /**
     * Same base as url but without the trailing slash.
     */
    public static String urlLoadImage = DOMAIN + "service";

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    /**
     * Copies each collected field into a body parameter, then appends source=2. If an exception is
     * thrown, it is printed and the parameters added so far are still returned.
     */
    private RequestParams getRequestParams(String url) {

        // 请求参数加上source
        RequestParams requestParams = new RequestParams(url);
        try {
            Iterator<String> iteratorKey = paramsMap.keySet().iterator();
            while (iteratorKey.hasNext()) {
                String key = iteratorKey.next();
                String value = paramsMap.get(key);
                requestParams.addBodyParameter(key, value);
            }

            // Added after the loop, so for fields {phone=123} the body parameters are phone=123
            // and then source=2.
            requestParams.addBodyParameter("source","2");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    @Override
    public NetClient addParam(String key, String value) {
        // A repeated key overwrites the earlier value. Returning this allows chaining, as in
        // addParam("a","1").addParam("b","2").
        paramsMap.put(key, value);
        return this;
    }

    @Override
    public <T> void send(String url, HttpRequestCallBack requestCallBack) {

        // The error goes to the callback with isOnCallback true and the method returns before
        // building a request. The code set on the entity is not passed on; only its message
        // travels inside the exception.
        if (!Util.isNetworkConnected() || SystemUtil.isNull(url)) {
            HttpClientEntity httpClientEntity = new HttpClientEntity();
            httpClientEntity.setCode(ExceptionUtil.NO_NET_WORK);
            httpClientEntity.setMessage(MyApplication.getInstance().getString(R.string.network_error_msg));
            if (requestCallBack != null) {
                requestCallBack.onError(new NetworkErrorException(httpClientEntity.getMessage()), true);
            }
            return;
        }
        // For example, "api/appUser/login" becomes DOMAIN + "service/api/appUser/login".
        url = HttpClient.url + url;
        RequestParams requestParams = getRequestParams(url);
        // With a null callback no request is sent at all, even though the parameters were already
        // built.
        if (requestCallBack != null) {
            requestCallBack.setRequestURL(url);
            requestCallBack.setRequestParams(requestParams);
            // onStart runs before the request is queued, so the callback's dialog is shown before
            // any response can arrive.
            requestCallBack.onStart();
            LogUtil.show("request_params:" + requestParams.toString());
            x.http().request(HttpMethod.POST, requestParams, requestCallBack);
        }
    }

    @Override
    public void download(String url, DownloadCallBack requestCallBack) {

    }

    @Override
    public <T> void sendPhoto(String url, HttpRequestCallBack requestCallBack, Map<String, File> filesMap) {

        if (!Util.isNetworkConnected() || SystemUtil.isNull(url)) {
            HttpClientEntity httpClientEntity = new HttpClientEntity();
            httpClientEntity.setCode(ExceptionUtil.NO_NET_WORK);
            httpClientEntity.setMessage(MyApplication.getInstance().getString(R.string.network_error_msg));
            if (requestCallBack != null) {
                requestCallBack.onError(new NetworkErrorException(httpClientEntity.getMessage()), true);
            }
            return;
        }
        url = HttpClient.url + url;
        RequestParams requestParams = getRequestParams(url);
        // Multipart encoding is needed so the file parts below can be carried alongside the form
        // fields.
        requestParams.setMultipart(true);
        if (requestCallBack != null) {
            requestCallBack.setRequestURL(url);
            if (filesMap != null) {
                // Every file is added under the same part name "file" as image/jpeg, and the map
                // keys are not used. A failure on one file is printed and the remaining files are
                // still added.
                for (Map.Entry<String, File> entry : filesMap.entrySet()) {
                    try {
                        requestParams.addBodyParameter("file", entry.getValue(), "image/jpeg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            requestCallBack.setRequestParams(requestParams);
            requestCallBack.onStart();
            LogUtil.show("request_params:" + requestParams.toString());
            x.http().post(requestParams, requestCallBack);
        }
    }
}
