/*
 * Shared helpers for the request models. One maps a content type code to the name of the id
 * parameter. The other sends the request, unless it carries a token while the user is not logged
 * in. Subclasses fill a new HttpClient with parameters, then pass it to requestData with an
 * endpoint and a callback.
 */
package com.melreno.melrenoApp.model;

import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.http.HttpRequestCallBack;
import com.melreno.melrenoApp.util.ExceptionUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * .解析后的数据处理
 */
public abstract class BaseModel {
    /**
     * 添加新闻资讯Id值<br>
     * 频道新闻Id：newsId<br/>
     * 视频Id:videoId<br/>
     * 评论Id:commentId<br/>
     */
    public static void addIdDiffTypeParam(HttpClient httpClient, int newType, String id) {
        // Types 1 to 6 send newsId, 7 sends videoId and 8 sends commentId. Any other value adds no
        // id parameter at all. For example, newType 7 with id "15" adds videoId=15.
        switch (newType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                httpClient.addParam("newsId", id);
                break;
            case 7:
                httpClient.addParam("videoId", id);
                break;
            case 8:
                httpClient.addParam("commentId", id);
                break;
        }
    }

    /**
     * 请求数据
     */
    public static void requestData(HttpClient httpClient, String url, HttpRequestCallBack httpRequestCallBack) {
        Map<String, String> mapParam = httpClient.getParamsMap();
        boolean isToken = false;
        // Only the presence of a "token" key matters, not its value, and the loop stops at the
        // first match.
        Iterator<String> iteratorKey = mapParam.keySet().iterator();
        while (iteratorKey.hasNext()) {
            String key = iteratorKey.next();
            if ("token".equals(key)) {
                isToken = true;
                break;
            }
        }
        if (isToken) {
            // When a token-bearing request has no successful login, nothing is sent. A NO_LOGIN
            // dialog is shown, and onError is then called right away with the same entity.
            if (UserInfoEntity.getInstance().isWheTherLoginSucceed()) {
                httpClient.send(url, httpRequestCallBack);
            } else {
                HttpClientEntity httpClientEntity = new HttpClientEntity();
                httpClientEntity.setCode(ExceptionUtil.NO_LOGIN);
                httpClientEntity.setMessage("请登录");
                ExceptionUtil.showDialog(httpRequestCallBack.context, httpClientEntity);
                httpRequestCallBack.onError(httpClientEntity);
            }
        } else {
            httpClient.send(url, httpRequestCallBack);
        }
    }

}
