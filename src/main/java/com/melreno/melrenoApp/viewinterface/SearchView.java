/*
 * Receives search results as two TodayEntity lists, the second named allImages, or an error entity
 * on failure.
 */
package com.melreno.melrenoApp.viewinterface;

import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.TodayEntity;

import java.util.List;

public interface SearchView {
    void searchSuccess(List<TodayEntity> todayEntities, List<TodayEntity> allImages);
    void OnError(HttpClientEntity httpClientEntity);
}
