/*
 * Holds one page of comment results as two lists of ResCommentEntity, a hot list and a regular
 * list; CommentFragment appends only the regular list, read through getCommentList, to its rows.
 */
package com.melreno.melrenoApp.entity;

import java.util.List;

public class AllCommentEntity {
    private List<ResCommentEntity> hotCommentList;
    private List<ResCommentEntity> commentList;

    public List<ResCommentEntity> getHotCommentList() {
        return hotCommentList;
    }

    public void setHotCommentList(List<ResCommentEntity> hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    public List<ResCommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<ResCommentEntity> commentList) {
        this.commentList = commentList;
    }
}
