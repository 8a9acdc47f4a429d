package com.melreno.melrenoApp.third.mob.login;

import java.util.HashMap;

/**
 * 登录回调
 */
public interface OnLoginListener {
    /**
     * 登录
     *
     * @param platform 登录平台
     * @param res      参数列表
     * @return 是否登录成功
     */
    boolean onLogin(String platform, HashMap<String, Object> res);
}
