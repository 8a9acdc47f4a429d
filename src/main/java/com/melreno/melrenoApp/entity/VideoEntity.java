/*
 * Serializable data holder for one video or news item: id and timestamps, a visibility flag, play
 * length as a number and as display text, counters, like and collect flags, a title, a
 * description, a cover image and several playback addresses. It has no logic: getters return
 * fields as stored and setters overwrite them. Because it implements Serializable, an instance can
 * be written with Java serialization, for example into a Bundle extra. CommentFragment builds one
 * with only its id set and passes it to VideoDetailActivity.start.
 */
package com.melreno.melrenoApp.entity;

import java.io.Serializable;

public class VideoEntity implements Serializable{
    /**
     * The id is a String here, although CommentFragment starts from a long video id and turns it
     * into text with newId + "".
     */
    private String id;
    private String createTime;
    private String updateTime;
    /**
     * An int flag rather than a boolean; its values are not checked here and it reads 0 until set.
     */
    private int enable;  //是否可显示

    /**
     * Display text for the length, kept apart from playLength; nothing here derives one from the
     * other, so callers must keep the two in step.
     */
    private String playLengthStr;  //时间格式长度
    /**
     * Reads, likes, collects and comments are primitive ints that default to 0 and are stored as
     * given, with no range or overflow checks.
     */
    private int reads; //播放次数
    private int isLikes; //喜欢
    private int isLollects;  //是否收藏
    private int videoType; //视频或者新闻类型
    private int playLength; //视频长度（时间）
    private String typeName;  //视频或新闻名称
    private String sdFlvAddr;  //视频播放链接
    private String name; //视频播放标题
    private int likes;  //点赞数
    private String videoDescription; //摘要描述
    private String coverImageUrl;  //视频缩略图
    private String vid;  //视频id标志
    private int collects; //视频收藏数
    private int comments; //视频评论数

    private int initialsize;
    /**
     * Three more playback addresses held alongside sdFlvAddr; this class neither chooses among
     * them nor checks that any of them is set.
     */
    private String fluentMp4Addr;
    private String fluentFlvAddr;
    private String fluentHlsAddr;

    public String getPlayLengthStr() {
        return playLengthStr;
    }

    public void setPlayLengthStr(String playLengthStr) {
        this.playLengthStr = playLengthStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getIsLikes() {
        return isLikes;
    }

    public void setIsLikes(int isLikes) {
        this.isLikes = isLikes;
    }

    public int getIsLollects() {
        return isLollects;
    }

    public void setIsLollects(int isLollects) {
        this.isLollects = isLollects;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getPlayLength() {
        return playLength;
    }

    public void setPlayLength(int playLength) {
        this.playLength = playLength;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSdFlvAddr() {
        return sdFlvAddr;
    }

    public void setSdFlvAddr(String sdFlvAddr) {
        this.sdFlvAddr = sdFlvAddr;
    }

    public int getReads() {
        return reads;
    }

    public void setReads(int reads) {
        this.reads = reads;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getInitialsize() {
        return initialsize;
    }

    public void setInitialsize(int initialsize) {
        this.initialsize = initialsize;
    }

    public String getFluentMp4Addr() {
        return fluentMp4Addr;
    }

    public void setFluentMp4Addr(String fluentMp4Addr) {
        this.fluentMp4Addr = fluentMp4Addr;
    }

    public String getFluentFlvAddr() {
        return fluentFlvAddr;
    }

    public void setFluentFlvAddr(String fluentFlvAddr) {
        this.fluentFlvAddr = fluentFlvAddr;
    }

    public String getFluentHlsAddr() {
        return fluentHlsAddr;
    }

    public void setFluentHlsAddr(String fluentHlsAddr) {
        this.fluentHlsAddr = fluentHlsAddr;
    }
}
