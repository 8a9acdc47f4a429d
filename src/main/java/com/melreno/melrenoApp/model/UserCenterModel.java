/*
 * Builds the account and personal-center requests: phone check, verification code, register,
 * password reset, login, profile edit with an optional head image, logout, user lists, feedback,
 * and third-party binding and login. Most calls go through requestData, so those that add a token
 * fail locally with a login prompt when the user is logged out. getUserInfo and modifUserInfo call
 * HttpClient directly and skip that check. Credentials live in the UserInfoEntity singleton.
 * saveUserInfo writes its token and phone to preferences, and cleanUserInfo wipes both.
 */
package com.melreno.melrenoApp.model;

import android.graphics.Bitmap;
import android.util.Base64;

import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.http.HttpPostUrl;
import com.melreno.melrenoApp.http.HttpRequestCallBack;
import com.melreno.melrenoApp.util.SharedPreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * .用户中心
 */
public class UserCenterModel extends BaseModel {

    /**
     * 验证手机号码
     */
    public void checkPhone(final HttpRequestCallBack requestCallBack, String phone) {
        // No token is added here or in the other calls made before login, so requestData always
        // sends them.
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", phone);
        requestData(httpClient, HttpPostUrl.CHECKPHONE, requestCallBack);
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(final HttpRequestCallBack requestCallBack, String phone) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", phone);
        requestData(httpClient, HttpPostUrl.GETVERIFICATIONCODE, requestCallBack);
    }

    /**
     * 用户注册
     */
    public void userRegister(HttpRequestCallBack requestCallBack, String phone, String validcode, String pwd) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", phone);
        httpClient.addParam("validcode", validcode);
        httpClient.addParam("password", pwd);
        requestData(httpClient, HttpPostUrl.USERREGISTER, requestCallBack);
    }

    /**
     * 找回密码
     */
    public void getPassWord(HttpRequestCallBack requestCallBack, String phone, String validcode, String pwd, String
            conPassWord) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", phone);
        httpClient.addParam("validcode", validcode);
        httpClient.addParam("password", pwd);
        // conpassword carries the confirmation value. This method does not compare it with pwd.
        httpClient.addParam("conpassword", conPassWord);
        requestData(httpClient, HttpPostUrl.GETPASSWORD, requestCallBack);
    }

    /**
     * 用户登录
     */
    public void userLogin(HttpRequestCallBack requestCallBack, String phone, String pwd) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", phone);
        httpClient.addParam("password", pwd);
        // The token returned by the server is not stored here. saveUserInfo persists whatever the
        // singleton holds at the time it is called.
        requestData(httpClient, HttpPostUrl.USERLOGIN, requestCallBack);
    }

    /**
     * 修改用户资料
     */
    public void modifUserInfo(HttpRequestCallBack requestCallBack, String nickname, String sign, String sex, File
            tempFile) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("nickname", nickname);
        httpClient.addParam("userSign", sign);
        httpClient.addParam("sex", sex);
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());

        // Stays null when no file is given, so sendPhoto gets null instead of a file map.
        Map<String, File> map = null;
        if (tempFile != null) {
            try {
                map = new HashMap<>();
                tempFile.length();
                // The file is keyed as headImageUrl, the same part name that RetrofitService uses.
                map.put("headImageUrl", tempFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This goes through sendPhoto rather than requestData, so the login check there is not
        // applied.
        httpClient.sendPhoto(HttpPostUrl.MODIFUSERINFO, requestCallBack, map);
    }

    /**
     * Compresses the bitmap as JPEG at quality 40 and returns the bytes as Base64. The DEFAULT
     * flag wraps the output into lines of 76 characters.
     */
    public static String bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * .退出登录
     */
    public void userLogout(final HttpRequestCallBack httpRequestCallBack) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        // Because the request carries a token, a logged-out user gets the login prompt instead of
        // a request.
        requestData(httpClient, HttpPostUrl.USERLOGOUT, httpRequestCallBack);
    }

    /**
     * 获取个人中心数据
     */
    public void getUserInfo(HttpRequestCallBack httpRequestCallBack, int page) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("pageSize", page + "");
        // Sent directly, which skips requestData's login check even though a token is included.
        httpClient.send(HttpPostUrl.USER_CENTER, httpRequestCallBack);
    }


    /**
     * 保存用户资料
     */
    public void saveUserInfo() {
        UserInfoEntity userInfoEntity = UserInfoEntity.getInstance();
        // The token and phone are written together to the USER_INFO preference file.
        if (userInfoEntity != null) {
            Map<String, String> params = new HashMap<>();
            params.put(SharedPreferenceUtil.TOKEN, userInfoEntity.getToken());
            params.put(SharedPreferenceUtil.PHONE, userInfoEntity.getPhone());
            SharedPreferenceUtil.setSharedPreference(params, SharedPreferenceUtil.USER_INFO);
        }
    }

    /**
     * 清除用户资料
     */
    public void cleanUserInfo() {
        // Clears both the in-memory singleton and the stored copy, so getNativeUserInfo cannot
        // bring the old session back.
        UserInfoEntity.getInstance().setNull();
        SharedPreferenceUtil.cleanAllData(SharedPreferenceUtil.USER_INFO);
    }

    /**
     * 个人信息－>我的消息
     */
    public void getUserMessage(HttpRequestCallBack httpRequestCallBack, int page) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("pageSize", page + "");
        requestData(httpClient, HttpPostUrl.USER_MESSAGE, httpRequestCallBack);
    }

    /**
     * 新闻评论列表
     */
    public void getCommentList(HttpRequestCallBack httpRequestCallBack, int page, int newType, String id) {
        HttpClient httpClient = new HttpClient();
        // The token is added only when the user is logged in. This keeps requestData from blocking
        // the list, so guests can still read comments.
        if (UserInfoEntity.getInstance().isWheTherLoginSucceed())
            httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("pageSize", page + "");
        // newType picks newsId, videoId or commentId as the key for id.
        addIdDiffTypeParam(httpClient, newType, id);
        requestData(httpClient, HttpPostUrl.COMMENT_LIST, httpRequestCallBack);
    }

    /**
     * 获取用户评论列表
     */
    public void getUserCommentList(HttpRequestCallBack httpRequestCallBack, int page) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("pageSize", page + "");
        requestData(httpClient, HttpPostUrl.USER_COMMENT, httpRequestCallBack);
    }

    /**
     * 获取用户收藏列表
     */
    public void getUserCollect(HttpRequestCallBack httpRequestCallBack, int page) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("pageSize", page + "");
        requestData(httpClient, HttpPostUrl.USER_COLLECT, httpRequestCallBack);
    }


    /**
     * 提交反馈意见
     */
    public void submitFeedback(HttpRequestCallBack httpRequestCallBack, String context) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("context", context);
        requestData(httpClient, HttpPostUrl.FEEDBACK, httpRequestCallBack);
    }
    /**
     * .第三方绑定
     */
    public void bindPhone(int accountType,String phone,String accountNo,String validcode,HttpRequestCallBack
            httpRequestCallBack){
        HttpClient httpClient = new HttpClient();
        // The account type is sent as text, so 2 becomes "2". No token is added, so requestData
        // always sends this call.
        httpClient.addParam("accountType", accountType + "");
        httpClient.addParam("phone", phone);
        httpClient.addParam("accountNo", accountNo);
        httpClient.addParam("validcode", validcode);
        requestData(httpClient, HttpPostUrl.BIND_PHONE, httpRequestCallBack);
    }
    /**
     * .第三方登录
     */
    public void thirdLogin(int accountType,String accountNo,String nickname,HttpRequestCallBack httpRequestCallBack){
        // Sends the third-party account number and nickname without a token, so the call goes out
        // whether or not the user is logged in.
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("accountType", accountType + "");
        httpClient.addParam("accountNo", accountNo);
        httpClient.addParam("nickname", nickname);
        requestData(httpClient, HttpPostUrl.THIRD_LOGIN, httpRequestCallBack);
    }

}
