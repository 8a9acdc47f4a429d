/*
 * Runs a keyword search and lists the results in a pull-to-refresh ListView. Tapping a row opens a
 * news or video detail screen. The search button, pull-down refresh and pull-up load-more all call
 * SearchPresenter.search with the current text and the page number kept in pageSize. The loadMore
 * flag, set just before each request, tells searchSuccess and OnError whether to replace or extend
 * listSearch. listSearch backs both the adapter and the item clicks, so positions stay in step.
 * Rows for video items fetch their counters through VideoPresenter as they are bound.
 */
package com.melreno.melrenoApp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.CompatBaseActivity;
import com.melreno.melrenoApp.adapter.CommonAdapter;
import com.melreno.melrenoApp.adapter.ViewHolder;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.presenter.SearchPresenter;
import com.melreno.melrenoApp.presenter.VideoPresenter;
import com.melreno.melrenoApp.util.DateUtil;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.StringUtil;
import com.melreno.melrenoApp.util.Util;
import com.melreno.melrenoApp.viewinterface.SearchView;
import com.melreno.melrenoApp.viewinterface.VideoDetailView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends CompatBaseActivity implements SearchView, View.OnClickListener {

    /**
     * The views below are annotated so that ButterKnife binds them from activity_search.
     */
    @BindView(R.id.butBack)
    ImageButton butBack;
    @BindView(R.id.butSearch)
    Button butSearch;
    @BindView(R.id.contentListview)
    ListView contentListview;
    @BindView(R.id.refreshLaoutList)
    MaterialRefreshLayout refreshLaoutList;
    @BindView(R.id.editTextSearch)
    EditText editTextSearch;
    private SearchPresenter searchPresenter;
    /**
     * Backing list for the adapter; searchSuccess clears and refills it in place rather than
     * replacing the object.
     */
    private List<TodayEntity> listSearch = new ArrayList<>();
    private CommonAdapter commonAdapter;
    @BindView(R.id.linearNoSearch)
    LinearLayout linearNoSearch;
    /**
     * Page number of the last request, starting at 1. Load-more adds one before asking; refresh
     * and the search button set it back to 1.
     */
    private int pageSize = 1;
    /**
     * True while the current request came from load-more; decides whether results are appended to
     * the list or replace it.
     */
    private boolean loadMore = false;

    /**
     * Launches this screen from any context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        searchPresenter = new SearchPresenter();
        butBack.setOnClickListener(this);
        butSearch.setOnClickListener(this);
        // Enables pull-up loading; the listener below handles both pull directions.
        refreshLaoutList.setLoadMore(true);
        refreshLaoutList.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The flag and page are set before the request so the callbacks can tell which
                // kind of request answered. For example, after page 1 a pull-up asks for page 2,
                // and if that fails, OnError sets it back to 1.
                loadMore = true;
                pageSize = pageSize + 1;
                searchPresenter.search(context, editTextSearch.getText().toString(), pageSize, SearchActivity.this);
            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMore = false;
                pageSize = 1;
                // Refresh and load-more search with whatever text is in the box, without the
                // emptiness check that the search button applies.
                searchPresenter.search(context, editTextSearch.getText().toString(), pageSize, SearchActivity.this);
            }
        });
        commonAdapter = new CommonAdapter<TodayEntity>(listSearch, context, R.layout.search_item) {
            // A single VideoPresenter, built from the adapter's context, serves every row.
            VideoPresenter videoPresenter = new VideoPresenter(this.context);

            @Override
            public void getConvert(final ViewHolder viewHolder, final TodayEntity data) {
                ImageView userImageView = viewHolder.getView(R.id.fragment_user_favour_manage_item_img);
                if (data.getImageUrlList() != null && data.getImageUrlList().size() > 0) {
                    // Only the first image is shown. Its URL is HttpClient.urlLoadImage followed
                    // by that image's compressed path. Rows without images clear the image.
                    Glide.with(context).load(HttpClient.urlLoadImage + data.getImageUrlList().get(0).getCompressImageUrl()).skipMemoryCache(true).into(userImageView);
                } else {
                    Glide.clear(userImageView);
                }
                viewHolder.setText(R.id.fragment_user_favour_manage_item_title, data.getTitle());
                // The title view's tag names the item the row shows now.
                viewHolder.getView(R.id.fragment_user_favour_manage_item_title).setTag(data);
                // createTime arrives as "yyyy-MM-dd HH:mm:ss" and is shown as "yyyy-MM-dd",
                // dropping the time. If parsing fails, the date text is cleared for this row.
                try {
                    viewHolder.setText(R.id.fragment_user_favour_manage_item_date, DateUtil.dateToString(DateUtil.stringToDate(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    viewHolder.setText(R.id.fragment_user_favour_manage_item_date, "");
                }
                // For newsType 7, the praise, favour and count values come from a separate video
                // request and are written into this row's holder when it answers, unless the row
                // has been bound to another item meanwhile. Other types use the values already in
                // the entity.
                if (data.getNewsType() == 7) {
                    videoPresenter.getVideoInfo(data.getId(), new VideoDetailView() {
                        @Override
                        public void onSuccess(VideoEntity videoEntity) {
                            if (viewHolder.getView(R.id.fragment_user_favour_manage_item_title).getTag() != data) {
                                return;
                            }
                            ImageView ivMessagePraise = viewHolder.getView(R.id.ivMessagePraise);
                            // An isLikes or isLollects value of 0 selects the normal icon and any
                            // other value the checked one, the same rule the non-video branch
                            // uses.
                            ivMessagePraise.setImageResource(videoEntity.getIsLikes() == 0 ? R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                            ImageView ivMessageFavour = viewHolder.getView(R.id.ivMessageFavour);
                            ivMessageFavour.setImageResource(videoEntity.getIsLollects() == 0 ? R.mipmap.icon_favour_normal : R.mipmap.icon_favour_checked);
                            viewHolder.setText(R.id.fragment_user_favour_manage_item_praise_value, "" + videoEntity.getLikes());
                            viewHolder.setText(R.id.fragment_user_favour_manage_item_reply_value, "" + videoEntity.getComments());
                            viewHolder.setText(R.id.fragment_user_favour_manage_item_favour_value, "" + videoEntity.getCollects());
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
                } else {

                    ImageView ivMessagePraise = viewHolder.getView(R.id.ivMessagePraise);
                    ivMessagePraise.setImageResource(data.getIsLikes() == 0 ? R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                    ImageView ivMessageFavour = viewHolder.getView(R.id.ivMessageFavour);
                    ivMessageFavour.setImageResource(data.getIsLollects() == 0 ? R.mipmap.icon_favour_normal : R.mipmap.icon_favour_checked);
                    viewHolder.setText(R.id.fragment_user_favour_manage_item_praise_value, "" + data.getLikes());
                    viewHolder.setText(R.id.fragment_user_favour_manage_item_reply_value, "" + data.getComments());
                    viewHolder.setText(R.id.fragment_user_favour_manage_item_favour_value, "" + data.getCollects());
                }
            }
        };
        contentListview.setAdapter(commonAdapter);
        // position indexes listSearch directly, which matches the rows because the adapter shows
        // that same list.
        contentListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Util.isNewTypeId picks the detail screen. Either screen gets a new entity
                // carrying the item's id as text rather than the list entity itself.
                if (Util.isNewTypeId(listSearch.get(position).getNewsType())) {
                    TodayEntity todayEntity = new TodayEntity();
                    todayEntity.setId(listSearch.get(position).getId() + "");
                    NewsDetailActivity.startActivity(context, todayEntity);
                } else {
                    VideoEntity videoEntity = new VideoEntity();
                    videoEntity.setId(listSearch.get(position).getId() + "");
                    // The video screen also gets the first image's compressed path as its cover,
                    // without the HttpClient.urlLoadImage prefix used in the list; with no images,
                    // the cover is left unset.
                    if (listSearch.get(position).getImageUrlList() != null && listSearch.get(position).getImageUrlList().size() > 0) {
                        videoEntity.setCoverImageUrl(listSearch.get(position).getImageUrlList().get(0).getCompressImageUrl() + "");
                    }
                    VideoDetailActivity.start(videoEntity, context);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butBack:
                finish();
                break;
            case R.id.butSearch:
                // Only non-empty text starts a search, which restarts at page 1 and replaces the
                // list.
                if (!StringUtil.isEmptyString(editTextSearch.getText().toString())) {
                    loadMore = false;
                    pageSize = 1;
                    searchPresenter.search(context, editTextSearch.getText().toString(), pageSize, this);
                } else {
                    ExceptionUtil.showDialog(context, "请输入内容");
                }

                break;
        }
    }

    @Override
    public void searchSuccess(List<TodayEntity> todayEntities, List<TodayEntity> bannerEntities) {
        // Banners are inserted at the front of the received list, so they come first on every page
        // they arrive with. For example, a first page of 10 results with 2 banners shows 12 rows,
        // and a following page of 10 with no banners makes 22.
        todayEntities.addAll(0, bannerEntities);
        // Only a first page switches between the result list and the empty view and clears old
        // rows. Load-more pages only append, so an empty later page leaves the display as it was.
        if (!loadMore) {
            if (todayEntities.size() > 0) {
                linearNoSearch.setVisibility(View.GONE);
                refreshLaoutList.setVisibility(View.VISIBLE);
            } else {
                linearNoSearch.setVisibility(View.VISIBLE);
                refreshLaoutList.setVisibility(View.GONE);
            }
            listSearch.clear();
        }
        listSearch.addAll(todayEntities);
        // The adapter is given the same list again before it is told the data changed.
        commonAdapter.setListDatas(listSearch);
        commonAdapter.notifyDataSetChanged();
        // Both indicators are finished because either gesture may have started this request.
        refreshLaoutList.finishRefresh();
        refreshLaoutList.finishRefreshLoadMore();
    }

    @Override
    public void OnError(HttpClientEntity httpClientEntity) {
        // A failed first page shows the empty view. A failed load-more keeps the rows already
        // shown and steps back a page, so the next load-more asks for it again.
        if (!loadMore) {
            linearNoSearch.setVisibility(View.VISIBLE);
            refreshLaoutList.setVisibility(View.GONE);
        } else {
            pageSize = pageSize - 1;
        }
        refreshLaoutList.finishRefreshLoadMore();
        refreshLaoutList.finishRefresh();
        ExceptionUtil.showDialog(context, httpClientEntity);
    }
}
