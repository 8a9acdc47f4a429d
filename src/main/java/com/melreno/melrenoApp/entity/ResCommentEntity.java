/*
 * Plain data holder for one comment row: who wrote it and when, its text and avatar, the parent
 * comment it replies to, the video or news item it belongs to, and its like state and count.
 * CommentFragment reads these fields to fill a list row, and uses videoId to choose between the
 * video and news detail screens.
 */
package com.melreno.melrenoApp.entity;

public class ResCommentEntity {
    private int appUserId;
    /**
     * Boxed Long; CommentFragment opens the video detail screen when this is above 0 and the news
     * detail screen, using newsId, otherwise.
     */
    private Long videoId;  //视频id
    private String commentNickname;   //评论用户昵称
    /**
     * Stored as text; CommentFragment parses it with the pattern yyyy-MM-dd HH:mm:ss and shows
     * only HH:mm, so a value ending in 14:05:30 is shown as 14:05.
     */
    private String commentCreateTime;  //评论时间
    private String commentContext;  //评论内容
    private String commentImageUrl; //评论用户头像
    private String parentImageUrl; //回复用户头像
    private String parentNickname; //回复用户昵称
    private String parentContext;  //回复内容

    private String resourceUrl;
    private String resourceTitle;

    public int getIsLikes() {
        return isLikes;
    }

    public void setIsLikes(int isLikes) {
        this.isLikes = isLikes;
    }

    /**
     * Declared after its accessors; CommentFragment shows the unliked icon only for 0 and, after a
     * successful request, sets it to one of the two TodayEntity.Like values.
     */
    private int isLikes;  //判断是否喜欢

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    private Long commentId;

    /**
     * Boxed Integer; CommentFragment shows it as text and changes it by one after a request
     * succeeds, so 4 becomes 5 after a like and goes back to 4 after a cancel.
     */
    private Integer likes;   //点赞数

    public Long getCommentId() {
        return commentId;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public String getParentImageUrl() {
        return parentImageUrl;
    }

    public void setParentImageUrl(String parentImageUrl) {
        this.parentImageUrl = parentImageUrl;
    }

    public String getParentNickname() {
        return parentNickname;
    }

    public void setParentNickname(String parentNickname) {
        this.parentNickname = parentNickname;
    }

    public String getParentContext() {
        return parentContext;
    }

    public void setParentContext(String parentContext) {
        this.parentContext = parentContext;
    }

    private Long newsId;  //新闻id

    public String getCommentImageUrl() {
        return commentImageUrl;
    }

    public void setCommentImageUrl(String commentImageUrl) {
        this.commentImageUrl = commentImageUrl;
    }

    public String getCommentCreateTime() {
        return commentCreateTime;
    }

    public void setCommentCreateTime(String commentCreateTime) {
        this.commentCreateTime = commentCreateTime;
    }

    public String getCommentNickname() {
        return commentNickname;
    }

    public void setCommentNickname(String commentNickname) {
        this.commentNickname = commentNickname;
    }

    public String getCommentContext() {
        return commentContext;
    }

    public void setCommentContext(String commentContext) {
        this.commentContext = commentContext;
    }

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public Long getNewsId() {
        return newsId;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }
}
