/*
 * Holds the logged-in user's data in one lazily created instance shared through getInstance. Login
 * state comes from the token alone, and setNull logs the user out by setting every text field to
 * an empty string and sex to 0.
 */
package com.melreno.melrenoApp.entity;

import android.text.TextUtils;

/**
 * The logged-in user, kept in memory as a single instance. A user counts as logged in while the
 * token is not empty.
 */
public class UserInfoEntity {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static UserInfoEntity userInfoEntity;

    private String token;  //登录token
    private String phone;  //手机号
    private String nickname;  //昵称
    private String userSign;  //个性签名
    private int sex;  //性别 1:男
    private String headImageUrl;  //头像
    private String deviceToken;  //设备token

    private UserInfoEntity() {
    }

    public static UserInfoEntity getInstance() {
        // The lock makes concurrent first calls create only one instance.
        synchronized (UserInfoEntity.class) {
            if (userInfoEntity == null) {
                userInfoEntity = new UserInfoEntity();
            }
        }
        return userInfoEntity;
    }

    /**
     * 是否已登录
     */
    public boolean isWheTherLoginSucceed() {
        // Before any setToken the token is null, which TextUtils.isEmpty also treats as empty, so
        // a fresh instance reads as logged out.
        return !TextUtils.isEmpty(token);
    }

    /**
     * 清空用户信息
     */
    public void setNull() {
        // An empty token is enough to make isWheTherLoginSucceed return false.
        token = "";
        phone = "";
        nickname = "";
        userSign = "";
        sex = 0;
        headImageUrl = "";
        deviceToken = "";
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
