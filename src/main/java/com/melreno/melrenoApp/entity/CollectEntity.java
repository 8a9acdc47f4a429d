/*
 * Plain data holder for one collected item: a timestamp, like and collect flags, counters, a title
 * and synopsis, a playback address and two image lists. It has no logic: every getter returns its
 * field as stored and every setter overwrites it. The nested ImageUrlListBean pairs a full image
 * address with a compressed one, and imageUrlList holds those pairs.
 */
package com.melreno.melrenoApp.entity;

import java.util.List;

public class CollectEntity {

    /**
     * Kept as text; nothing here parses or checks its format, so a caller that needs a date must
     * parse it itself.
     */
    private String createTime;
    private String detailUrl; //访问地址
    /**
     * The like and collect flags are ints rather than booleans; their values are not checked here,
     * and an unset flag reads as 0.
     */
    private int isLikes;
    private int pubType; //发布类型
    private int isLollects; //收藏标记
     private int newsType;//新闻推荐类型
    private int playLength; //视频时间长度
    /**
     * Reads, likes, collects and comments are primitive ints that default to 0 and are stored as
     * given, with no range or overflow checks.
     */
    private int reads; //阅读数
    private int id;
    private String title;  //标题
    private String sdFlvAddr;//视频回放地址
    private int likes;   //点赞数
    private String synopsis; //摘要或者内容描述
    private String videoTypeName; //类型
    private String vid;//视频ID标志
    private int collects; //收藏数
    private int comments; //评论数
    /**
     * Null until setImageUrlList is called; the getter returns the field itself, so changes made
     * to the returned list show through this entity.
     */
    private List<ImageUrlListBean> imageUrlList;
    /**
     * The element type is a wildcard, so a reader can only take items out as Object and must cast
     * them, and nothing but null can be added through this reference.
     */
    private List<?> compressImageUrlList;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getIsLikes() {
        return isLikes;
    }

    public void setIsLikes(int isLikes) {
        this.isLikes = isLikes;
    }

    public int getPubType() {
        return pubType;
    }

    public void setPubType(int pubType) {
        this.pubType = pubType;
    }

    public int getIsLollects() {
        return isLollects;
    }

    public void setIsLollects(int isLollects) {
        this.isLollects = isLollects;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getPlayLength() {
        return playLength;
    }

    public void setPlayLength(int playLength) {
        this.playLength = playLength;
    }

    public int getReads() {
        return reads;
    }

    public void setReads(int reads) {
        this.reads = reads;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSdFlvAddr() {
        return sdFlvAddr;
    }

    public void setSdFlvAddr(String sdFlvAddr) {
        this.sdFlvAddr = sdFlvAddr;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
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

    public List<ImageUrlListBean> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<ImageUrlListBean> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public List<?> getCompressImageUrlList() {
        return compressImageUrlList;
    }

    public void setCompressImageUrlList(List<?> compressImageUrlList) {
        this.compressImageUrlList = compressImageUrlList;
    }

    /**
     * Static nested class, so it can be created without an outer CollectEntity; each instance
     * holds one image address and its compressed counterpart, set independently.
     */
    public static class ImageUrlListBean {

        private String imageUrl;
        private String compressImageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getCompressImageUrl() {
            return compressImageUrl;
        }

        public void setCompressImageUrl(String compressImageUrl) {
            this.compressImageUrl = compressImageUrl;
        }
    }
}
