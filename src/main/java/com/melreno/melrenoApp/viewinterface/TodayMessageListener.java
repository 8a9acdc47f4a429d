/*
 * Receives today's message list together with a separate list of banner entities, or an error
 * entity on failure.
 */
package com.melreno.melrenoApp.viewinterface;

import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.TodayEntity;

import java.util.List;

public interface TodayMessageListener {
    void getMessageSuccess(List<TodayEntity> todayEntityList, List<TodayEntity> bannerEntities);
    void OnError(HttpClientEntity httpClientEntity);
}
