/*
 * Holds server request paths as string constants. All except YOUGAOTRANSLATE are relative paths;
 * when given to HttpClient.send or sendPhoto they are prefixed with HttpClient.url. For example,
 * USERLOGIN becomes the service base followed by "api/appUser/login". The paths are grouped under
 * api/appUser, api/news, api/video and api/comment. YOUGAOTRANSLATE is a complete absolute URL, so
 * passing it through HttpClient.send would put the service base in front of it. CANCEL_LIKE and
 * CANCELFAVORITELIKE hold the same path.
 */
package com.melreno.melrenoApp.http;

/**
 * Contains only public static final strings and has no instance state.
 */
public class HttpPostUrl {

    /**
     * 用户登入
     */
    public static final String USERLOGIN = "api/appUser/login";

    /**
     * 退出登入
     */
    public static final String USERLOGOUT = "api/appUser/logout";

    /**
     * 用户注册
     */
    public static final String USERREGISTER = "api/appUser/register";

    /**
     * 手机号
     */
    public static final String CHECKPHONE = "api/appUser/validatePhone";

    /**
     * 获取验证码
     */
    public static final String GETVERIFICATIONCODE = "api/appUser/sendMessage";

    /**
     * 反馈意见
     */
    public static final String FEEDBACK = "api/appUser/feedback";

    /**
     * 找回密码
     */
    public static final String GETPASSWORD = "api/appUser/getPassword";

    /**
     * 第三方登入
     */
    public static final String THIRD_LOGIN = "api/appUser/loginBy";

    /**
     * 绑定手机号
     */
    public static final String BIND_PHONE = "api/appUser/bind";

    /*有道翻译*/
    public static final String YOUGAOTRANSLATE = "http://fanyi.youdao.com/openapi.do";

    /**
     * 今日新闻
     */
    public static final String GETTODAYNEW = "api/news/list";

    /**
     * 新闻详细
     */
    public static final String NEWS_INFO = "api/news/info";

    /**
     * 修改用户信息
     */
    public static final String MODIFUSERINFO = "api/appUser/update";

    /**
     * 点赞
     */
    public static final String FAVORITELIKE = "api/news/likes";

    /**
     * 视频列表
     */
    public static final String VIDEO_LIST = "api/video/list";

    /**
     * 视频详细
     */
    public static final String VIDEO_INFO = "api/video/info";

    /**
     * 评论列表
     */
    public static final String COMMENT_LIST = "api/comment/list";

    /**
     * 评论提交
     */
    public static final String COMMENT_SUBMIT = "api/comment/submit";

    /**
     * 取消点赞
     */
    public static final String CANCEL_LIKE = "api/news/cancellikes";

    /**
     * 取消收藏点赞
     */
    public static final String CANCELFAVORITELIKE = "api/news/cancellikes";

    /**
     * 我的个人中心
     */
    public static final String USER_CENTER = "api/appUser/center";

    /**
     * 我的收藏
     */
    public static final String USER_COLLECT = "api/appUser/collect";

    /**
     * 我的评论
     */
    public static final String USER_COMMENT = "api/appUser/comment";

    /**
     * 我的消息
     */
    public static final String USER_MESSAGE = "api/appUser/sysMessage";


}
