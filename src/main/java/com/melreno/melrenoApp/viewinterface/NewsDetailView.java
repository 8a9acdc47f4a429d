/*
 * Receives the outcome of a news detail request: the parsed entity on success, or error info.
 */
package com.melreno.melrenoApp.viewinterface;

import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.TodayEntity;

/**
 * 资讯详情
 */

public interface NewsDetailView {
    void onDetailSuccess(TodayEntity todayEntity);
    void onDetailError(HttpClientEntity httpClientEntity);
}
