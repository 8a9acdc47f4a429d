/*
 * Connects VideoModel network requests to the list and detail view interfaces. Each public method
 * starts a request through the one VideoModel made in the constructor, with an HttpRequestCallBack
 * built from the stored context. On success the JSON body goes through JsonAnalysis with a Gson
 * type token and a key, and the parsed result goes to the supplied view. On error only the entity
 * message is passed on. Apart from those two fields, nothing is kept between calls.
 */
package com.melreno.melrenoApp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.http.HttpRequestCallBack;
import com.melreno.melrenoApp.model.VideoModel;
import com.melreno.melrenoApp.util.JsonAnalysis;
import com.melreno.melrenoApp.viewinterface.VideoDetailView;
import com.melreno.melrenoApp.viewinterface.VideoListView;

import java.util.List;

public class VideoPresenter {
    /**
     * Passed to every HttpRequestCallBack that the request methods create.
     */
    private Context context;
    private VideoModel videoModel;

    public VideoPresenter(Context context){
        this.context = context;
        videoModel = new VideoModel();
    }

    public void getVideoList(final VideoListView videoListView, int pageSize){
        videoModel.getVideoList(pageSize, new HttpRequestCallBack(context) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // The TypeToken keeps the generic element type for parsing, and "videoList" names
                // the data to read; the Object result is cast unchecked to a list.
                List<VideoEntity> listVideo = (List<VideoEntity>) JsonAnalysis.analysisJson(httpClientEntity.getJsonData(),
                        new TypeToken<List<VideoEntity>>() {
                        }.getType(), "videoList");
                videoListView.onSuccess(listVideo);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                // Only the message reaches the view; the entity's code is dropped here.
                videoListView.onError(httpClientEntity.getMessage());
            }
        });
    }

    public void getVideoInfo(String videoId,final VideoDetailView videoDetailView){
        videoModel.getVideoInfo(videoId,new HttpRequestCallBack(context) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // Same parse as the list call, but with a single VideoEntity type and the key
                // "video".
                VideoEntity videoEntity = (VideoEntity) JsonAnalysis.analysisJson(httpClientEntity.getJsonData(),
                        new TypeToken<VideoEntity>() {
                        }.getType(),"video");
                videoDetailView.onSuccess(videoEntity);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                videoDetailView.onError(httpClientEntity.getMessage());
            }
        });
    }

}
