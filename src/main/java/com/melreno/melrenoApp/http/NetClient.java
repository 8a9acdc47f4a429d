package com.melreno.melrenoApp.http;

import java.io.File;
import java.util.Map;

/**
 * 网络请求的抽象类
 */
public abstract class NetClient {

    /**
     * 添加请求参数
     */
    public abstract NetClient addParam(String key, String value);

    /**
     * 发送请求
     */
    public abstract <T> void send(String url, HttpRequestCallBack requestCallBack);

    /**
     * 下载
     */
    public abstract void download(String url, DownloadCallBack requestCallBack);

    /**
     * 上传图片
     */
    public abstract <T> void sendPhoto(String url, HttpRequestCallBack requestCallBack, Map<String, File> filesMap);
}
