/*
 * Drives the account flows and loads a user's comment, message and collection lists. The account
 * flows are phone check, verification code, registration, phone and third-party login, password
 * reset, profile edit and logout. Each method wraps the caller's listener in an anonymous
 * HttpRequestCallBack, hands it to the shared UserCenterModel and returns; the callback later
 * reads the reply and reports to the listener. Replies that carry user data go through
 * JsonAnalysis.saveUserInfo, and its boolean result decides success in register, login and
 * third-party login. A successful checkPhone chains into getVerificationCode, so the view makes
 * one call for both steps.
 */
package com.melreno.melrenoApp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melreno.melrenoApp.entity.AllCommentEntity;
import com.melreno.melrenoApp.entity.CollectEntity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.MessageEntity;
import com.melreno.melrenoApp.entity.ResCommentEntity;
import com.melreno.melrenoApp.fragment.UserSubFragment;
import com.melreno.melrenoApp.http.HttpRequestCallBack;
import com.melreno.melrenoApp.model.UserCenterModel;
import com.melreno.melrenoApp.util.JsonAnalysis;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.viewinterface.RequestListener;
import com.melreno.melrenoApp.viewinterface.UserRegisterListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录、编辑等的控制器
 *
 */

public class UserCenterPresenter{

	/**
	 * One model serves every request method, and the presenter keeps no other state.
	 */
	private UserCenterModel userCenterModel = new UserCenterModel();
	
	/**
	 * 这个接口用来查询手机号是否被注册过
	 * @param context
	 * @param phone
	 * @param requestListener
	 */
	public void checkPhone(Context context, final String phone, final UserRegisterListener requestListener) {
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context, false) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				try {
					// The body is parsed again from getJsonData so "code" and "message" can be
					// read directly.
					JSONObject jsonObject = new JSONObject(httpClientEntity.getJsonData());
					// optInt returns 0 when "code" is missing or not a number, so such a reply
					// counts as success.
					int errorCode = jsonObject.optInt("code");
					// When code is not 0, neither getPhoneSuccess nor getPhoneError is called, and
					// no code is requested.
					if (errorCode == 0) {
						String message = jsonObject.optString("message");
						requestListener.getPhoneSuccess(message);
						// Inside the anonymous callback, this.context is the callback's own
						// context field. Success here leads straight into the verification-code
						// request.
						getVerificationCode(this.context, phone, requestListener);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.getPhoneError(httpClientEntity);
			}
		};
		
		userCenterModel.checkPhone(httpRequestCallBack, phone);
		
	}
	
	/**
	 * 获得注册的验证码
	 * @param context
	 * @param phone
	 * @param requestListener
	 */
	public void getVerificationCode(Context context, final String phone, final UserRegisterListener requestListener) {
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context, true) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				try {
					JSONObject jsonObject = new JSONObject(httpClientEntity.getJsonData());
					int errorCode = jsonObject.optInt("code");
					// This uses the same check as checkPhone: a code of 0, or no "code" at all,
					// reports the message as success.
					if (errorCode == 0) {
						String message = jsonObject.optString("message");
						requestListener.getVerificationCodeSuccess(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.getVerificationCodeError(httpClientEntity);
			}
		};
		
		// The method is public, so it can also run without checkPhone; in that case no phone check
		// comes before it.
		userCenterModel.getVerificationCode(httpRequestCallBack, phone);
		
	}
	
	/**
	 * 用户注册
	 * @param context
	 * @param phone
	 * @param validcode
	 * @param pwd
	 * @param requestListener
	 */
	public void userRegister(Context context, String phone, String validcode, String pwd, final UserRegisterListener requestListener) {
		// SystemUtil.isNull and wheTherIsIphone gate the request. If any check fails, the method
		// returns with no request and no listener call, so the caller must report bad input
		// itself.
		if (SystemUtil.isNull(phone) || SystemUtil.isNull(pwd)
				|| SystemUtil.isNull(validcode) || !SystemUtil.wheTherIsIphone(phone)) {
			return;
		}
		
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context, true) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				// JsonAnalysis.saveUserInfo decides success from the reply. On true,
				// userCenterModel.saveUserInfo runs before getRegisterSuccess. On false, the reply
				// is reported as a register error even though the request itself succeeded.
				boolean isLogin = JsonAnalysis.saveUserInfo(httpClientEntity);
				if (isLogin) {
					userCenterModel.saveUserInfo();
					requestListener.getRegisterSuccess(httpClientEntity.getMessage());
				} else {
					requestListener.getRegisterError(httpClientEntity);
				}
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.getRegisterError(httpClientEntity);
			}
		};
		
		userCenterModel.userRegister(httpRequestCallBack, phone, validcode, pwd);
		
	}
	
	/**
	 * 用户登录
	 * @param context
	 * @param phone
	 * @param pwd
	 * @param requestListener
	 */
	public void userLogin(Context context, String phone, String pwd, final RequestListener requestListener) {
		// Login has no local input checks, unlike userRegister; phone and pwd go to the model as
		// given.
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context, true) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				boolean isLogin = JsonAnalysis.saveUserInfo(httpClientEntity);
				if (isLogin) {
					// On success an empty string is passed instead of the server message.
					requestListener.onSuccess("");
				} else {
					requestListener.onError(httpClientEntity);
				}
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		};
		
		userCenterModel.userLogin(httpRequestCallBack, phone, pwd);
	}
	
	/**
	 * 重置密码
	 * @param context
	 * @param phone
	 * @param validcode
	 * @param pwd
	 * @param conPassWord
	 * @param requestListener
	 */
	public void getPassWord(Context context, String phone, String validcode, String pwd, String conPassWord, final UserRegisterListener requestListener) {
		// This is the same gate as in userRegister. conPassWord is not checked here and is only
		// forwarded to the model.
		if (SystemUtil.isNull(phone) || SystemUtil.isNull(pwd)
				|| SystemUtil.isNull(validcode) || !SystemUtil.wheTherIsIphone(phone)) {
			return;
		}
		
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context, true) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				try {
					// The JSON is parsed before saveUserInfo runs, so a malformed reply skips the
					// save. modifUserInfo runs these two steps in the opposite order.
					JSONObject jsonObject = new JSONObject(httpClientEntity.getJsonData());
					// The boolean from saveUserInfo is ignored here; success depends only on the
					// code field.
					JsonAnalysis.saveUserInfo(httpClientEntity);
					int errorCode = jsonObject.optInt("code");
					if (errorCode == 0) {
						String message = jsonObject.optString("message");
						// A successful reset is reported through getRegisterSuccess of
						// UserRegisterListener.
						requestListener.getRegisterSuccess(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.getRegisterError(httpClientEntity);
			}
		};
		
		userCenterModel.getPassWord(httpRequestCallBack, phone, validcode, pwd, conPassWord);
	}
	
	/**
	 * 编辑用户信息（昵称、签名、性别、头像）
	 * @param context
	 * @param nickName
	 * @param signature
	 * @param gender
	 * @param headImg
	 * @param requestListener
	 */
	public void modifUserInfo(Context context,String nickName, String signature, String gender,File headImg, final RequestListener requestListener) {
		
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context, true) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				try {
					// saveUserInfo runs first, before the parse that may throw.
					JsonAnalysis.saveUserInfo(httpClientEntity);
					JSONObject jsonObject = new JSONObject(httpClientEntity.getJsonData());
					int errorCode = jsonObject.optInt("code");
					if (errorCode == 0) {
						String message = jsonObject.optString("message");
						requestListener.onSuccess(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure becomes an error with the fixed message "数据异常", so the view
					// still gets a callback.
					httpClientEntity.setMessage("数据异常");
					requestListener.onError(httpClientEntity);
				}
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		};
		
		// headImg is a File passed to the model along with the text fields. Nothing here checks
		// that it is non-null or exists.
		userCenterModel.modifUserInfo(httpRequestCallBack, nickName, signature, gender, headImg);
		
	}
	
	/**
	 * 用户退出登录
	 * @param context
	 * @param requestListener
	 */
	public void userLogout(Context context, final RequestListener requestListener) {
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context, true) {

			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				// Local user info is cleared only after the server confirms logout; on error it is
				// kept.
				userCenterModel.cleanUserInfo();
				requestListener.onSuccess(httpClientEntity.getMessage());
			}

			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		};
		
		userCenterModel.userLogout(httpRequestCallBack);
	}
	
	/**
	 * 获取、更新用户信息
	 * @param context
	 * @param page
	 */
	public void getUserInfo(Context context, int page) {
		// No listener is involved: a result only reaches whatever saveUserInfo updates, and errors
		// are dropped.
		userCenterModel.getUserInfo(new HttpRequestCallBack(context, false) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				
				JsonAnalysis.saveUserInfo(httpClientEntity);
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				
			}
		}, page);
		
	}
	
	/**
	 * 获得评论列表
	 * @param context
	 * @param page
	 * @param userView
	 */
	public void getCommentList(Context context, int page,final UserSubFragment.UserView userView,int newType,String id) {
		userCenterModel.getCommentList(new HttpRequestCallBack(context) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				String jsonStr = httpClientEntity.getJsonData();
				//热门评论列表
				Type type = new TypeToken<List<ResCommentEntity>>(){}.getType();
				List<ResCommentEntity> hotCommentList = (List<ResCommentEntity>) JsonAnalysis.analysisJson(jsonStr, type,"hotCommentList");
				//评论列表
				List<ResCommentEntity> commentList = (List<ResCommentEntity>) JsonAnalysis.analysisJson(jsonStr, type,"commentList");
				
				// Both lists are wrapped in one AllCommentEntity so the view receives them in a
				// single onSuccess call.
				AllCommentEntity allCommentEntity = new AllCommentEntity();
				allCommentEntity.setCommentList(commentList);
				allCommentEntity.setHotCommentList(hotCommentList);
				userView.onSuccess(allCommentEntity);
				
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				// UserView.onError takes only the message string, not the entity.
				userView.onError(httpClientEntity.getMessage());
			}
		}, page , newType,id);
	}
	/**
	 * 用户个人中心的评论列表
	 * @param context
	 * @param page
	 * @param userView
	 */
	public void getUserCommentList(Context context, int page,final UserSubFragment.UserView userView) {
		userCenterModel.getUserCommentList(new HttpRequestCallBack(context) {
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				// This is the same parse as in getCommentList, but newType and id are not sent.
				String jsonStr = httpClientEntity.getJsonData();
				//热门评论列表
				Type type = new TypeToken<List<ResCommentEntity>>(){}.getType();
				List<ResCommentEntity> hotCommentList = (List<ResCommentEntity>) JsonAnalysis.analysisJson(jsonStr, type,"hotCommentList");
				//评论列表
				List<ResCommentEntity> commentList = (List<ResCommentEntity>) JsonAnalysis.analysisJson(jsonStr, type,"commentList");
				
				AllCommentEntity allCommentEntity = new AllCommentEntity();
				allCommentEntity.setCommentList(commentList);
				allCommentEntity.setHotCommentList(hotCommentList);
				userView.onSuccess(allCommentEntity);
			}

			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				userView.onError(httpClientEntity.getMessage());
			}
		}, page);
	}
	
	/**
	 * 获取用户的消息列表
	 * @param context
	 * @param page
	 * @param userView
	 */
	public void getUserMessageList(Context context, int page, final UserSubFragment.UserView userView) {
		userCenterModel.getUserMessage(new HttpRequestCallBack(context) {
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				String jsonStr = httpClientEntity.getJsonData();
				Type type = new TypeToken<List<MessageEntity>>() {}.getType();
				List<MessageEntity> listMessage = (List<MessageEntity>) JsonAnalysis.analysisJson(jsonStr, type, "sysMessageList");
				userView.onSuccess(listMessage);
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				userView.onError(httpClientEntity.getMessage());
			}
		}, page);
	}
	
	/**
	 * 获取用户的收藏列表
	 * @param context
	 * @param page
	 * @param userView
	 */
	public void getUserCollectList(Context context,int page ,final UserSubFragment.UserView userView){
		userCenterModel.getUserCollect(new HttpRequestCallBack(context) {
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				String jsonStr = httpClientEntity.getJsonData();
				Type type = new TypeToken<List<CollectEntity>>() {}.getType();
				// Collections are read from the "newsList" key and parsed as CollectEntity, not as
				// TodayEntity.
				List<CollectEntity> listCollect = (List<CollectEntity>) JsonAnalysis.analysisJson(jsonStr, type, "newsList");
				userView.onSuccess(listCollect);
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				userView.onError(httpClientEntity.getMessage());
			}
		}, page);
	}
	
	/**
	 * 提交意见反馈
	 * @param context
	 * @param contextStr
	 * @param requestListener
	 */
	public void submitFeedback(Context context, String contextStr, final RequestListener requestListener){
		userCenterModel.submitFeedback(new HttpRequestCallBack(context) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				requestListener.onSuccess(httpClientEntity.getMessage());			
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		}, contextStr);
	}
	


	/**
	 * 绑定手机号
	 * @param accountType 账户类型
	 * @param phone
	 * @param nickname 
	 * @param accountNo 第三方唯一标识
	 * @param validcode
	 * @param context
	 * @param requestListener
	 */
	public void bindPhone(int accountType ,String phone,String nickname,String accountNo,String validcode,Context context ,final RequestListener requestListener){
		userCenterModel.bindPhone(accountType,phone,accountNo,validcode, new HttpRequestCallBack(context) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				requestListener.onSuccess(httpClientEntity.getMessage());
				
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
				
			}
		});
	}
	/**
	 * 第三方登录
	 */
	public void thirdLogin(int accountType ,String accountNo,Context context ,String nickname,final RequestListener requestListener){
		userCenterModel.thirdLogin(accountType , accountNo, nickname,new HttpRequestCallBack(context) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				// As in userLogin, saveUserInfo decides the outcome; here success passes on the
				// server message.
				boolean isLogin = JsonAnalysis.saveUserInfo(httpClientEntity);
				if (isLogin) {
					requestListener.onSuccess(httpClientEntity.getMessage());
				} else {
					// The message is replaced with "登录失败" before onError, so the view shows that
					// text instead of the server's.
					httpClientEntity.setMessage("登录失败");
					requestListener.onError(httpClientEntity);
				}
				
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		});
	}
	
}
