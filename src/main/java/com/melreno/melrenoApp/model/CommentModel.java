/*
 * Posts a new comment, or a reply to an existing comment, to the comment-submit endpoint. Because
 * the request includes a token, requestData refuses it and shows the login prompt when the user is
 * not logged in.
 */
package com.melreno.melrenoApp.model;

import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.http.HttpPostUrl;
import com.melreno.melrenoApp.http.HttpRequestCallBack;

/**
 * .评论
 */
public class CommentModel extends BaseModel {

    /**
     * 添加评论
     */
    public void addComment(String commentId, String content, int newType, String newId, final HttpRequestCallBack
            httpRequestCallBack) {
        HttpClient httpClient = new HttpClient();
        addIdDiffTypeParam(httpClient, newType, newId);
        httpClient.addParam("token", UserInfoEntity.getInstance().getToken());
        httpClient.addParam("phone", UserInfoEntity.getInstance().getPhone());
        httpClient.addParam("context", content);
        // When commentId is null, a top-level comment is posted instead of a reply.
        if (commentId != null) {/*表示回复某条评论*/
            httpClient.addParam("commentId", "" + commentId);
        }
        requestData(httpClient, HttpPostUrl.COMMENT_SUBMIT, httpRequestCallBack);
    }
}
