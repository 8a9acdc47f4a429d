/*
 * Builds the video list and video detail requests as parameter sets and hands each to requestData
 * with its endpoint and the caller's callback. Both requests carry the phone number of the
 * UserInfoEntity singleton.
 */
package com.melreno.melrenoApp.model;

import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.http.HttpPostUrl;
import com.melreno.melrenoApp.http.HttpRequestCallBack;

/**
 * 视频相关
 */

public class VideoModel extends BaseModel {
	/**
	 * 获得视频的列表
	 * @param pageSize
	 * @param requestCallBack
	 */
	public void getVideoList(int pageSize, HttpRequestCallBack requestCallBack) {
		HttpClient httpClient = new HttpClient();
		httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
		// pageSize is sent as text, so 20 goes out as "20".
		httpClient.addParam("pageSize", pageSize + "");
		
		requestData(httpClient, HttpPostUrl.VIDEO_LIST, requestCallBack);
	}
	
	/**
	 * 获得视频的详情
	 * @param videoId
	 * @param requestCallBack
	 */
	public void getVideoInfo(String videoId, HttpRequestCallBack requestCallBack) {
		HttpClient httpClient = new HttpClient();
		httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
		// The token is added only when the singleton reports a successful login, so a logged-out
		// user's detail request goes out without it.
		if (UserInfoEntity.getInstance().isWheTherLoginSucceed()) {
			httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
		}
		httpClient.addParam("videoId", videoId);
		
		requestData(httpClient, HttpPostUrl.VIDEO_INFO, requestCallBack);
	}
	
}
