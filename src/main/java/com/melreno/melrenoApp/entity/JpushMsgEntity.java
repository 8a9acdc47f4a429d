package com.melreno.melrenoApp.entity;

/**
 * Extras of a push notification. A newsId other than 0 opens that news, otherwise videoId opens
 * the video.
 */
public class JpushMsgEntity {
    private long newsId;  //新闻id
    private long videoId; //视频id

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
