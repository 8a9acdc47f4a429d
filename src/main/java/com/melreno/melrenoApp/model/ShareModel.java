package com.melreno.melrenoApp.model;

/**
 * .分享的内容
 */
public class ShareModel {
    private String title;  //标题
    private String text;  //内容
    private String imageUrl;  //图片地址
    private String url;  //链接地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
