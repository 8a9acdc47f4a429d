/*
 * Shows the signed-in user's collected items as a paged list inside a pull-to-refresh layout. Each
 * row has an image, title, date and like, comment and collect counts. init wires the row click,
 * the adapter and the refresh listener, then calls getData for page 1. The refresh and load-more
 * gestures set type and pageSize before calling getData, and its callback reads type to decide
 * whether to replace or extend listCollect, the list the adapter draws from. When the user is not
 * signed in, onResume empties the list and swaps in a placeholder view; a later successful load
 * swaps the list back.
 */
package com.melreno.melrenoApp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.NewsDetailActivity;
import com.melreno.melrenoApp.activity.VideoDetailActivity;
import com.melreno.melrenoApp.adapter.CommonAdapter;
import com.melreno.melrenoApp.adapter.ViewHolder;
import com.melreno.melrenoApp.entity.CollectEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.presenter.CommonPresenter;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.util.DateUtil;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.Util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FavorFragment extends CompatBaseFragment {

    /* 定义数据 */
    private int type = INDEX;
    /**
     * Page number sent to getUserCollectList. It starts at 1, goes back to 1 on refresh and goes
     * up by one on each load-more.
     */
    private int pageSize = 1;
    /**
     * Placeholder inflated with no parent in init; it stays detached until hideListView puts it at
     * index 0 of the refresh layout.
     */
    private View noCommentView;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never replaced
     * by another list.
     */
    private List<CollectEntity> listCollect = new ArrayList<>();
    private CommonAdapter commonAdapter;
    private UserCenterPresenter userCenterPresenter;
    private CommonPresenter commonPresenter;

    /* 定义控件 */
    @BindView(R.id.contentListview)
    ListView contentListview;
    @BindView(R.id.refreshLaout)
    MaterialRefreshLayout refreshLaout;

    @Override
    protected int getContentView() {
        return R.layout.user_com_fragment;
    }

    @Override
    protected void init() {
        noCommentView = LayoutInflater.from(context).inflate(R.layout.no_comment, null);
        userCenterPresenter = new UserCenterPresenter();
        commonPresenter = new CommonPresenter(context);

        // A row's position indexes listCollect directly, so the list must match what the adapter
        // shows. Util.isNewTypeId picks the news screen or the video screen, and either one gets a
        // new entity carrying only the collected item's id, as a string.
        contentListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Util.isNewTypeId(listCollect.get(position).getNewsType())) {
                    TodayEntity todayEntity = new TodayEntity();
                    todayEntity.setId(listCollect.get(position).getId() + "");
                    NewsDetailActivity.startActivity(context, todayEntity);
                } else {
                    VideoEntity videoEntity = new VideoEntity();
                    videoEntity.setId(listCollect.get(position).getId() + "");
                    VideoDetailActivity.start(videoEntity, context);
                }
            }
        });
        commonAdapter = new CommonAdapter<CollectEntity>(listCollect, context, R.layout.fragment_favour_item) {
            private int position;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                this.position = position;
                return super.getView(position, convertView, parent);
            }

            @Override
            public void getConvert(ViewHolder viewHolder, CollectEntity collectEntity) {
                ImageView userImageView = viewHolder
                        .getView(R.id.fragment_user_favour_manage_item_img);
                // A row gets an image only when the entity has at least one image URL. The first
                // one's compressed path is appended to HttpClient.urlLoadImage, and Glide skips
                // its memory cache for it. Otherwise the image is cleared.
                if (collectEntity.getImageUrlList() != null && collectEntity.getImageUrlList().size() > 0) {
                    Glide.with(context)
                            .load(HttpClient.urlLoadImage + collectEntity.getImageUrlList().get(0).getCompressImageUrl())
                            .skipMemoryCache(true)
                            .into(userImageView);
                } else {
                    // Clearing matters because a recycled row view could otherwise keep the image
                    // of the row it showed before.
                    Glide.clear(userImageView);
                }

                viewHolder.setText(R.id.fragment_user_favour_manage_item_title, collectEntity.getTitle());
                // The stored "yyyy-MM-dd HH:mm:ss" time is cut down to "yyyy-MM-dd". If parsing
                // fails, the date text is cleared and the remaining fields are still filled.
                try {
                    viewHolder.setText(R.id.fragment_user_favour_manage_item_date,
                            DateUtil.dateToString(DateUtil.stringToDate(collectEntity.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    viewHolder.setText(R.id.fragment_user_favour_manage_item_date, "");
                }
                viewHolder.setText(R.id.fragment_user_favour_manage_item_praise_value, collectEntity.getLikes() + "");
                viewHolder.setText(R.id.fragment_user_favour_manage_item_reply_value, collectEntity.getComments() + "");
                viewHolder.setText(R.id.fragment_user_favour_manage_item_favour_value, collectEntity.getCollects() + "");
            }
        };
        contentListview.setAdapter(commonAdapter);
        initSpringView();

        // getData runs last because it needs userCenterPresenter, and its callback fills the
        // adapter set above.
        getData();
    }

    private void initSpringView() {
        refreshLaout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Refresh starts over from page 1, and with type REFRESH the callback clears the
                // list before adding. So after two load-mores (pageSize 3), a refresh asks for
                // page 1 and shows just that page.
                type = REFRESH; // 刷新
                pageSize = 1;
                getData();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // pageSize goes up before the request, so from the first page the next load-more
                // asks for page 2 and the callback appends it after the rows already shown.
                type = LOAD_MORE; // 加载更多
                pageSize++;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A signed-out user sees the placeholder and none of the old rows; the list only comes
        // back after a successful getData.
        if (!UserInfoEntity.getInstance().isWheTherLoginSucceed()) {
            listCollect.clear();
            commonAdapter.setListDatas(listCollect);
            commonAdapter.notifyDataSetChanged();
            hideListView();
        }
    }

    public void getData() {
        userCenterPresenter.getUserCollectList(context, pageSize, new UserSubFragment.UserView<List<CollectEntity>>() {

            @Override
            public void onSuccess(List<CollectEntity> resultListCollect) {
                // Both finish calls run on every result, so whichever indicator was spinning,
                // refresh or load-more, stops.
                refreshLaout.finishRefresh();
                refreshLaout.finishRefreshLoadMore();
                // 加载更多时保留已有数据
                if (type != LOAD_MORE)
                    listCollect.clear();
                listCollect.addAll(resultListCollect);
                if (commonAdapter != null) {
                    commonAdapter.setListDatas(listCollect);
                    commonAdapter.notifyDataSetChanged();
                }
                // An empty result still shows the list rather than the placeholder; the
                // placeholder only appears through onResume.
                showListView();
            }

            @Override
            public void onError(String message) {
                refreshLaout.finishRefresh();
                refreshLaout.finishRefreshLoadMore();
                // A failed load-more steps back a page, so the next load-more asks for it again.
                if (type == LOAD_MORE)
                    pageSize--;
                ExceptionUtil.showDialog(context, message);
            }
        });
    }

    private void hideListView() {
        // The swap runs only when index 0 of the refresh layout is not a ScrollView; otherwise the
        // layout is left as it is.
        if (!(refreshLaout.getChildAt(0) instanceof ScrollView)) {
            refreshLaout.removeView(contentListview);
            refreshLaout.addView(noCommentView, 0);
        }
    }

    private void showListView() {
        // Runs only when index 0 is not already a ListView, so repeated successful loads don't
        // remove and re-add the list.
        if (!(refreshLaout.getChildAt(0) instanceof ListView)) {
            refreshLaout.removeView(noCommentView);
            refreshLaout.addView(contentListview, 0);
        }
    }

    /**
     * Callback pair: onSuccess with the typed result, or onError with a message.
     */
    public interface UserView<T> {
        void onSuccess(T t);

        void onError(String result);
    }
}
