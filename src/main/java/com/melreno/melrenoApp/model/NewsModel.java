/*
 * Builds the news requests: today's news pages, tag search, favorite and like toggles, and news
 * detail. Each method fills a new HttpClient with the current user's phone. Where needed it adds
 * the id under the key chosen by addIdDiffTypeParam, then hands the client to requestData.
 * Favorite and like share the FAVORITELIKE endpoint and are told apart by type "1" for favorite
 * and "0" for like. Calls that add a token are refused by requestData when the user is not logged
 * in.
 */
package com.melreno.melrenoApp.model;

import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.http.HttpPostUrl;
import com.melreno.melrenoApp.http.HttpRequestCallBack;

/**
 * .新闻资讯相关Model
 */
public class NewsModel extends BaseModel {

    /**
     * 获取每日要闻列表
     */
    public static void getTodayNews(final HttpRequestCallBack requestCallBack, int pageSize) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        // The page number is sent as text under the pageSize key, so 2 becomes "2".
        httpClient.addParam("pageSize", pageSize + "");
        requestData(httpClient, HttpPostUrl.GETTODAYNEW, requestCallBack);
    }

    /**
     * 搜索新闻资讯
     */
    public static void getTodayNews(HttpRequestCallBack requestCallBack, int pageSize, String tags) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("pageSize", pageSize + "");
        // Same endpoint as the list call, plus a Tags filter. No token is added, so guests can
        // search too.
        httpClient.addParam("Tags", tags);
        requestData(httpClient, HttpPostUrl.GETTODAYNEW, requestCallBack);
    }


    /**
     * 收藏
     */
    public static void newsFavorite(final HttpRequestCallBack requestCallBack, String newsId, int newType) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        addIdDiffTypeParam(httpClient, newType, newsId);
        // Type "1" marks a favorite on the shared FAVORITELIKE endpoint, while newsLike sends "0"
        // to the same endpoint.
        httpClient.addParam("type", "1");
        requestData(httpClient, HttpPostUrl.FAVORITELIKE, requestCallBack);
    }

    /**
     * 取消收藏
     */
    public static void cancelNewsFavorite(HttpRequestCallBack requestCallBack, String newsId, int newType) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        addIdDiffTypeParam(httpClient, newType, newsId);
        httpClient.addParam("type", "1");
        // Un-favoriting has its own endpoint and keeps type "1", as newsFavorite does.
        requestData(httpClient, HttpPostUrl.CANCELFAVORITELIKE, requestCallBack);
    }

    /**
     * 点赞
     */
    public static void newsLike(final HttpRequestCallBack requestCallBack, String newsId, int newType) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        addIdDiffTypeParam(httpClient, newType, newsId);
        // Type "0" marks a like.
        httpClient.addParam("type", "0");
        requestData(httpClient, HttpPostUrl.FAVORITELIKE, requestCallBack);
    }

    /**
     * 取消点赞
     */
    public static void cancelNewsLike(HttpRequestCallBack requestCallBack, String newsId, int newType) {
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        addIdDiffTypeParam(httpClient, newType, newsId);
        httpClient.addParam("type", "0");
        // Unlike goes to CANCEL_LIKE, the same endpoint CommonModel.cancelLike uses, while
        // un-favoriting uses CANCELFAVORITELIKE.
        requestData(httpClient, HttpPostUrl.CANCEL_LIKE, requestCallBack);
    }


    /**
     * 点赞
     */
    public static void praise(int idType, String id, HttpRequestCallBack requestCallBack) {
        // Builds the same request as newsLike with the arguments in a different order. idType
        // picks newsId, videoId or commentId, so type 8 likes a comment.
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        addIdDiffTypeParam(httpClient, idType, id);
        httpClient.addParam("type", "0");
        requestData(httpClient, HttpPostUrl.FAVORITELIKE, requestCallBack);
    }

    /**
     * 取消点赞
     */
    public static void cancelPraise(int idType, String id, HttpRequestCallBack requestCallBack) {
        // Builds the same request as cancelNewsLike, with idType choosing the id key.
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        addIdDiffTypeParam(httpClient, idType, id);
        httpClient.addParam("type", "0");
        requestData(httpClient, HttpPostUrl.CANCEL_LIKE, requestCallBack);
    }

    /**
     * .获取新闻资讯详情
     */
    public void newsDetail(String newsId, final HttpRequestCallBack requestCallBack) {
        // No token is added, so requestData sends this even when the user is logged out.
        HttpClient httpClient = new HttpClient();
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("newsId", newsId);
        requestData(httpClient, HttpPostUrl.NEWS_INFO, requestCallBack);
    }
}
