/*
 * Receives a list of VideoEntity results, or an error message string.
 */
package com.melreno.melrenoApp.viewinterface;

import com.melreno.melrenoApp.entity.VideoEntity;

import java.util.List;

public interface VideoListView {
    void onSuccess(List<VideoEntity>videoEntities);
    void onError(String error);
}
