/*
 * Runs a tag search over news by calling NewsModel.getTodayNews with an extra tags argument. It
 * parses the reply the same way the headline feed is parsed, into feed and banner lists for a
 * SearchView.
 */
package com.melreno.melrenoApp.presenter;

import android.content.Context;

import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.http.HttpRequestCallBack;
import com.melreno.melrenoApp.model.NewsModel;
import com.melreno.melrenoApp.util.JsonAnalysis;
import com.melreno.melrenoApp.viewinterface.SearchView;

import java.util.List;

/**
 * 搜索的控制器
 *
 */

public class SearchPresenter extends BasePresenter {
	private NewsModel newsModel = new NewsModel();
	
	/**
	 * 根据标签搜索新闻
	 * @param context
	 * @param tags
	 * @param pageSize
	 * @param searchView
	 */
	public void search(Context context, String tags, int pageSize, final SearchView searchView) {
		// This callback uses the one-argument constructor, unlike the feed request in
		// NewsPresenter, which also passes false.
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context) {
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				List<TodayEntity> todayNewsList = JsonAnalysis.getTodayNews(httpClientEntity);
				List<TodayEntity> bannerNewsList = JsonAnalysis.getTodayBannerNews(httpClientEntity);
				searchView.searchSuccess(todayNewsList, bannerNewsList);
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				searchView.OnError(httpClientEntity);
			}
		};
		// The trailing tags argument selects the getTodayNews overload that performs the search.
		newsModel.getTodayNews(httpRequestCallBack, pageSize, tags);
	}
	
}
