/*
 * Turns news actions into requests on NewsModel or CommentModel: the headline feed, favorites,
 * likes, comments, comment praise and the detail page. Each method wraps the caller's listener in
 * an anonymous HttpRequestCallBack, passes it to the model and returns at once; the listener is
 * called later from that callback. The action methods forward only the server message on success,
 * while errors pass the whole HttpClientEntity. The feed and detail methods parse the response
 * JSON with JsonAnalysis and hand typed results on.
 */
package com.melreno.melrenoApp.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.http.HttpRequestCallBack;
import com.melreno.melrenoApp.model.CommentModel;
import com.melreno.melrenoApp.model.NewsModel;
import com.melreno.melrenoApp.util.JsonAnalysis;
import com.melreno.melrenoApp.viewinterface.NewsDetailView;
import com.melreno.melrenoApp.viewinterface.RequestListener;
import com.melreno.melrenoApp.viewinterface.TodayMessageListener;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 关于新闻资讯的控制器
 *
 */

public class NewsPresenter {
	private NewsModel newsModel = new NewsModel();
	private CommentModel commentModel = new CommentModel();
	
	/**
	 * 今天头条中的新闻列表
	 * @param context
	 * @param page
	 * @param requestListener
	 */
	public void getTodayNews(Context context, int page, final TodayMessageListener requestListener) {
		// This is the only callback in this class built with the extra false argument; the others
		// pass just the context.
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context, false) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				// The feed items and the banner items are read separately from the same response,
				// then delivered together in one getMessageSuccess call.
				List<TodayEntity> todayNewsList = JsonAnalysis.getTodayNews(httpClientEntity);
				List<TodayEntity> bannerNewsList = JsonAnalysis.getTodayBannerNews(httpClientEntity);
				requestListener.getMessageSuccess(todayNewsList, bannerNewsList);
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				// Feed errors go to TodayMessageListener.OnError, so feed screens implement that
				// interface instead of RequestListener.
				requestListener.OnError(httpClientEntity);
			}
		};
		// page is passed to the model as given, with no range check here.
		newsModel.getTodayNews(httpRequestCallBack, page);
	}
	
	/**
	 * 收藏某条新闻
	 * @param context
	 * @param newsId
	 * @param requestListener
	 */
	public void newsFavorite(Context context,String newsId, int newType, final RequestListener requestListener) {
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context) {
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				requestListener.onSuccess(httpClientEntity.getMessage());
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		};
		// newsId and newType go to the model unchanged. cancelNewsFavorite takes the same pair to
		// undo the favorite.
		newsModel.newsFavorite(httpRequestCallBack, newsId, newType);
	}
	
	/**
	 * 取消某条新闻的收藏
	 * @param context
	 * @param newsId
	 * @param requestListener
	 */
	public void cancelNewsFavorite(Context context,String newsId,int newType, final RequestListener requestListener) {
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context) {
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				requestListener.onSuccess(httpClientEntity.getMessage());
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		};
		newsModel.cancelNewsFavorite(httpRequestCallBack, newsId, newType);
	}
	
	/**
	 * 取消某条新闻的点赞
	 * @param context
	 * @param newsId
	 * @param requestListener
	 */
	public void cancelNewsLike(Context context,String newsId,int newType, final RequestListener requestListener) {
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context) {
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				requestListener.onSuccess(httpClientEntity.getMessage());
			}

			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		};
		// newsLike takes the same newsId and newType pair to set the like again.
		newsModel.cancelNewsLike(httpRequestCallBack, newsId, newType);
	}
	
	/**
	 * 点赞某条新闻
	 * @param context
	 * @param newsId
	 * @param requestListener
	 */
	public void newsLike(Context context,String newsId,int newType, final RequestListener requestListener) {
		HttpRequestCallBack httpRequestCallBack = new HttpRequestCallBack(context) {
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				requestListener.onSuccess(httpClientEntity.getMessage());
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		};
		newsModel.newsLike(httpRequestCallBack, newsId, newType);
	}
	/**
	 * 发表评论
	 * @param commentId 
	 * @param content
	 * @param newType
	 * @param newId
	 * @param requestListener
	 * @param context
	 */
	public void commentSubmit(String commentId, String content, int newType,String newId, final RequestListener requestListener, Context context){
		// commentId, content and newId go to the model as given, with no local check for empty
		// text.
		commentModel.addComment(commentId,content,newType,newId,new HttpRequestCallBack(context) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				// Success reports only the message text, so this call gives the view no comment
				// data.
				requestListener.onSuccess(httpClientEntity.getMessage());
				
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
				
			}
		});
	}
	/**
	 * 评论点赞
	 * @param idType 评论或者回复
	 * @param id
	 * @param context
	 * @param requestListener
	 */
	public void praise(int idType,String id,Context context , final RequestListener requestListener){
		// idType says whether id names a comment or a reply; cancelPraise takes the same idType
		// and id pair to undo it.
		newsModel.praise(idType,id,new HttpRequestCallBack(context) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				requestListener.onSuccess(httpClientEntity.getMessage());
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		});
	}
	/**
	 * 取消点赞
	 * @param idType 评论或者回复
	 * @param id
	 * @param context
	 * @param requestListener
	 */
	public void cancelPraise(int idType,String id,Context context , final RequestListener requestListener){
		// Praise and its cancel both go through NewsModel, while adding a comment goes through
		// CommentModel.
		newsModel.cancelPraise(idType,id,new HttpRequestCallBack(context) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				requestListener.onSuccess(httpClientEntity.getMessage());
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				requestListener.onError(httpClientEntity);
			}
		});
	}

	/**
	 * 新闻详情
	 * @param id
	 * @param context
	 * @param newsDetailView
	 */
	public void newsDetail(String id,Context context,final NewsDetailView newsDetailView){
		newsModel.newsDetail(id, new HttpRequestCallBack(context) {
			
			@Override
			public void onSuccess(HttpClientEntity httpClientEntity) {
				// The TypeToken gives JsonAnalysis.analysisJson the target type, and the result is
				// cast back to TodayEntity.
				Type type = new TypeToken<TodayEntity>(){}.getType();
				// The detail is read from the "news" key of the response JSON, not from its root.
				TodayEntity todayEntity = (TodayEntity) JsonAnalysis.analysisJson(httpClientEntity.getJsonData(), type,"news");
				newsDetailView.onDetailSuccess(todayEntity);
			}
			
			@Override
			public void onError(HttpClientEntity httpClientEntity) {
				// Detail errors go to the view's onDetailError with the full entity.
				newsDetailView.onDetailError(httpClientEntity);
			}
		});
	}
	
}
