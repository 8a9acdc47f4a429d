package com.melreno.melrenoApp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One news or video item of the Today list, the banner row, search and news detail. Gson fills it
 * from the server's JSON, so the field names are the JSON keys. It travels in Intents, so every
 * field must stay serializable.
 */
public class TodayEntity implements Serializable {
    /**
     * Kept as a String, like VideoEntity.id; DataCenter keys its map by it.
     */
    private String id;
    private String title;  //标题
    private String synopsis;  //摘要或者内容描述
    private String createTime;  //发布时间 yyyy-MM-dd HH:mm:ss
    private int newsType;  //新闻类型 1-6 新闻(5 带视频)，7 视频
    private int likes;  //点赞数
    private int isLikes;  //是否点赞 0:未点赞 1:已点赞
    private int collects;  //收藏数
    private int isLollects;  //是否收藏 0:未收藏 1:已收藏
    private int comments;  //评论数
    private String detailUrl;  //详情页地址
    private String imageUrl;  //图片地址
    private List<ImageUrlListBean> imageUrlList;  //图片列表
    private String videoTypeName;  //视频类型
    private String playLengthStr;  //时间格式长度
    private String fluentMp4Addr;  //视频播放地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIsLikes() {
        return isLikes;
    }

    public void setIsLikes(int isLikes) {
        this.isLikes = isLikes;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public int getIsLollects() {
        return isLollects;
    }

    public void setIsLollects(int isLollects) {
        this.isLollects = isLollects;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<ImageUrlListBean> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<ImageUrlListBean> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }

    public String getPlayLengthStr() {
        return playLengthStr;
    }

    public void setPlayLengthStr(String playLengthStr) {
        this.playLengthStr = playLengthStr;
    }

    public String getFluentMp4Addr() {
        return fluentMp4Addr;
    }

    public void setFluentMp4Addr(String fluentMp4Addr) {
        this.fluentMp4Addr = fluentMp4Addr;
    }

    /**
     * One image of an item: the full image path and its compressed path, both relative to
     * HttpClient.urlLoadImage.
     */
    public static class ImageUrlListBean implements Serializable {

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

    /**
     * 点赞状态，LIKE 为未点赞
     */
    public enum Like {
        LIKE(0), LIKED(1);

        private int value;

        Like(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 收藏状态，COLLECT 为未收藏
     */
    public enum Collect {
        COLLECT(0), COLLECTED(1);

        private int value;

        Collect(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
