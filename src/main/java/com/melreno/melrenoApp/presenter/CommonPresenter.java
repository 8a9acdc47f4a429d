/*
 * Holds requests that many screens share: refreshing the logged-in user's info through a
 * UserCenterPresenter, loading stored user info through CommonModel, and cancelling a like. The
 * Context passed to the constructor is used only for the cancelLike callback.
 */
package com.melreno.melrenoApp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.melreno.melrenoApp.MyApplication;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpRequestCallBack;
import com.melreno.melrenoApp.model.CommonModel;
import com.melreno.melrenoApp.viewinterface.RequestListener;

/**
 * 可能各个界面都要用到的控制器，放公用的请求函数
 *
 */

public class CommonPresenter extends BasePresenter {
	private UserCenterPresenter userCenterPresenter = new UserCenterPresenter();
	private Context context;
	private CommonModel commonModel = new CommonModel();
	
	public CommonPresenter(Context context) {
		this.context = context;
	}
	
	/**
	 * 获取用户的信息
	 */
	public void getUserInfo() {
		//如果没有经过登录的话，没有必要去获取用户信息
		if (TextUtils.isEmpty(UserInfoEntity.getInstance().getToken())) {
			// TextUtils.isEmpty treats both null and "" as empty, so no user-info request goes out
			// without a token.
			return;
		}
		// This call uses the application context, not the stored one, and always asks for page 1.
		userCenterPresenter.getUserInfo(MyApplication.getInstance().getApplicationContext(), 1);
	}
	
	/**
	 * 获取本地文件中存储的用户信息
	 */
	public void getNativeUserInfo() {
		commonModel.getNativeUserInfo();
	}
	
	/**
	 * 取消我喜欢
	 * @param requestListener
	 * @param type
	 * @param id
	 * @param newType
	 */
	public void cancelLike(final RequestListener requestListener, int type, int id, int newType) {
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context) {

			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				// On success only the server's message text reaches the listener. On error the
				// whole HttpClientEntity is passed on.
				requestListener.onSuccess(httpClientEntity.getMessage());
			}

			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		};
		commonModel.cancelLike(httpRequestCallBack, type, id, newType);
	}
	
}
