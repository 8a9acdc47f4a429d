/*
 * Restores the saved phone and token into the UserInfoEntity singleton and builds the cancel-like
 * request. Later requests read their token and phone from that singleton, so the values loaded
 * here are the ones they send.
 */
package com.melreno.melrenoApp.model;

import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.http.HttpPostUrl;
import com.melreno.melrenoApp.http.HttpRequestCallBack;
import com.melreno.melrenoApp.util.SharedPreferenceUtil;
import com.melreno.melrenoApp.util.Util;

/**
 * .通用model处理
 */
public class CommonModel extends BaseModel {

    /**
     * 获取本地用户登录信息
     */
    public void getNativeUserInfo() {
        // Missing preference entries fall back to the empty-string default passed here.
        UserInfoEntity.getInstance().setPhone(SharedPreferenceUtil.getSharedPreference(SharedPreferenceUtil.PHONE,
                "", SharedPreferenceUtil.USER_INFO));
        UserInfoEntity.getInstance().setToken(SharedPreferenceUtil.getSharedPreference(SharedPreferenceUtil.TOKEN,
                "", SharedPreferenceUtil.USER_INFO));
    }

    /**
     * 取消点赞
     */
    public void cancelLike(HttpRequestCallBack httpRequestCallBack, int type, int id, int newType) {
        HttpClient httpClient = new HttpClient();
        // Util.isNewTypeId decides whether the id is sent as newsId; otherwise it goes as videoId.
        // The int is sent as text, so 9 becomes "9".
        if (Util.isNewTypeId(newType)) {
            httpClient.addParam("newsId", id + "");
        } else {
            httpClient.addParam("videoId", id + "");
        }
        // Adding the token makes requestData block this call when the user is not logged in.
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("type", type + "");
        requestData(httpClient, HttpPostUrl.CANCEL_LIKE, httpRequestCallBack);
    }
}
