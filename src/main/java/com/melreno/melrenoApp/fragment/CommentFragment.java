/*
 * Shows the user's comments in a pull-to-refresh list and lets the user like or unlike each one.
 * init builds the row adapter over listComment and wires row taps, like taps, and the refresh and
 * load-more gestures. onActivityCreated makes the first getData call. getData fetches page
 * pageSize and then replaces or appends rows according to type. pageSize and type are mutable
 * state shared by the gesture listener and the request callbacks. hideListView and showListView
 * swap the list and a placeholder view inside the refresh layout.
 */
package com.melreno.melrenoApp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melreno.melrenoApp.entity.AllCommentEntity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.ResCommentEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.presenter.NewsPresenter;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.util.DateUtil;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.StringUtil;
import com.melreno.melrenoApp.viewinterface.RequestListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:评论列表
 */

public class CommentFragment extends CompatBaseFragment {


    @BindView(R.id.contentListview)
    ListView contentListview;
    @BindView(R.id.refreshLaout)
    MaterialRefreshLayout refreshLaout;
    private UserCenterPresenter userCenterPresenter;
    private CommonAdapter commonAdapter;
    /**
     * The one backing list shared by the adapter, the click handlers and getData; it is cleared
     * and refilled in place, so row tags and listener positions all index the same list.
     */
    private List<ResCommentEntity> listComment = new ArrayList<ResCommentEntity>();
    /**
     * Page number passed to getUserCommentList: it starts at 1, is reset to 1 on refresh, goes up
     * by one on load-more and comes down by one if that load fails, so a failed load-more from 2
     * leaves it at 1.
     */
    private int pageSize = 1;
    /**
     * Records which gesture started the pending request; getData's callbacks read it to decide
     * whether to clear rows or roll pageSize back, so it must be set before getData is called.
     */
    private int type = INDEX;
    private View noCommentView;

    private NewsPresenter newsPresenter;

    @Override
    protected int getContentView() {
        return R.layout.user_com_fragment;
    }

    @Override
    protected void init() {
        noCommentView = LayoutInflater.from(context).inflate(R.layout.no_comment,null);

        userCenterPresenter = new UserCenterPresenter();
        newsPresenter = new NewsPresenter();
        commonAdapter = new CommonAdapter<ResCommentEntity>(listComment, context, R.layout.user_comment_item) {
            // Stores the position from the latest getView call, because getConvert receives only
            // the entity and needs the row index to tag the like icon.
            int position;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                this.position = position;
                return super.getView(position, convertView, parent);
            }

            @Override
            public void getConvert(final ViewHolder viewHolder, final ResCommentEntity resCommentEntity) {


                viewHolder.setText(R.id.nameTextView, resCommentEntity.getParentNickname());
                CircleImageView circleImageView = viewHolder.getView(R.id.fragment_user_centre_user_photo);
                // A missing avatar address falls back to the bundled default image; both loads
                // skip Glide's memory cache.
                if (!TextUtils.isEmpty(resCommentEntity.getCommentImageUrl())) {
                    Glide.with(context)
                            .load(HttpClient.urlLoadImage + resCommentEntity.getCommentImageUrl())
                            .skipMemoryCache(true)
                            .into(circleImageView);
                } else {
                    Glide.with(context)
                            .load(R.mipmap.fragment_user_centre_default)
                            .skipMemoryCache(true)
                            .into(circleImageView);
                }

                viewHolder.setText(R.id.nameTextView, resCommentEntity.getCommentNickname());
                viewHolder.setText(R.id.textComment, resCommentEntity.getCommentContext());
                viewHolder.setText(R.id.textPraise, resCommentEntity.getLikes() + "");
                viewHolder.setText(R.id.textNewTitle, "文章：" + resCommentEntity.getResourceTitle());
                ImageView imageViewPraise = viewHolder.getView(R.id.imageViewPraise);

                imageViewPraise.setImageResource(resCommentEntity.getIsLikes() == 0 ? R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                // Tagging the icon with this row's index lets the click listener find its entity;
                // the listener reads the tag, not the captured resCommentEntity.
                imageViewPraise.setTag(position);
                imageViewPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = (int) view.getTag();
                        final ResCommentEntity clickedComment = listComment.get(position);
                        // A comment in the LIKE state gets a praise request and any other gets a
                        // cancel; the count and flag change only in onSuccess, so a failed request
                        // leaves the row as it was.
                        if (clickedComment.getIsLikes() == TodayEntity.Like.LIKE.getValue()) {
                            newsPresenter.praise(8, listComment.get(position).getCommentId() + "", context, new RequestListener() {
                                @Override
                                public void onSuccess(String response) {
                                    // Updates the entity in memory and then redraws: likes 3
                                    // becomes 4 and the flag becomes LIKED, so the next tap takes
                                    // the cancel branch.
                                    clickedComment.setLikes(clickedComment.getLikes() + 1);
                                    clickedComment.setIsLikes(TodayEntity.Like.LIKED.getValue());
                                    commonAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(HttpClientEntity errorEntity) {
                                    ExceptionUtil.showDialog(context, errorEntity);
                                }
                            });

                        } else {
                            newsPresenter.cancelPraise(8, "" + listComment.get(position).getCommentId(), context, new RequestListener() {
                                @Override
                                public void onSuccess(String response) {
                                    clickedComment.setLikes(clickedComment.getLikes() - 1);
                                    clickedComment.setIsLikes(TodayEntity.Like.LIKE.getValue());
                                    commonAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(HttpClientEntity errorEntity) {
                                    ExceptionUtil.showDialog(context, errorEntity);
                                }
                            });
                        }

                    }
                });


                try {
                    // The stored time is parsed with yyyy-MM-dd HH:mm:ss and reformatted to HH:mm;
                    // if parsing fails, the exception is only printed and this row's time text is
                    // not set.
                    viewHolder.setText(R.id.textTime, DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                LinearLayout commentlinearLayout = viewHolder.getView(R.id.parentCommentLinear);
                // The reply block shows the nickname, a full-width colon and the parent text when
                // parent text exists, and is hidden otherwise; both branches are needed because
                // rows are recycled.
                if (!StringUtil.isEmptyString(resCommentEntity.getParentContext())) {
                    commentlinearLayout.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.textParentContent, resCommentEntity.getParentNickname() + "：" + resCommentEntity.getParentContext());
                } else {
                    commentlinearLayout.setVisibility(View.GONE);
                }

            }
        };
        contentListview.setAdapter(commonAdapter);
        contentListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows with a positive videoId open the video detail screen with an entity holding
                // only that id; every other row opens the news detail screen built from newsId.
                if (listComment.get(position).getVideoId() > 0) {
                    long newId = listComment.get(position).getVideoId();
                    VideoEntity videoEntity = new VideoEntity();
                    videoEntity.setId(newId + "");
                    VideoDetailActivity.start(videoEntity, context);
                } else {
                    long newId = listComment.get(position).getNewsId();
                    TodayEntity todayEntity = new TodayEntity();
                    todayEntity.setId(newId + "");
                    NewsDetailActivity.startActivity(context, todayEntity);
                }

            }
        });
        refreshLaout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts at page 1 and marks the request, so getData replaces the rows.
                type = REFRESH;
                pageSize = 1;
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Load-more asks for the next page and marks the request, so getData appends rows
                // and can roll pageSize back on error.
                type = LOAD_MORE;
                pageSize += 1;
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user is not logged in, the rows are dropped and the placeholder is shown;
        // nothing is reloaded here, so the list stays empty until getData runs again.
        if (!UserInfoEntity.getInstance().isWheTherLoginSucceed()) {
            listComment.clear();
            commonAdapter.setListDatas(listComment);
            commonAdapter.notifyDataSetChanged();
            hideListView();
        }
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load happens here, after onCreateView has built the views and run init, with
        // type still INDEX and pageSize 1.
        getData();
    }

    private void hideListView() {
        // Child 0 holds the list or the placeholder; the swap is skipped when child 0 is a
        // ScrollView, and otherwise the placeholder goes in at index 0 to take the list's place.
        if (!(refreshLaout.getChildAt(0) instanceof ScrollView)) {
            refreshLaout.removeView(contentListview);
            refreshLaout.addView(noCommentView, 0);
        }
    }

    private void showListView() {
        // The reverse of hideListView: skipped when the list is already child 0, otherwise the
        // placeholder is removed and the list is put back at index 0.
        if (!(refreshLaout.getChildAt(0) instanceof ListView)) {
            refreshLaout.removeView(noCommentView);
            refreshLaout.addView(contentListview, 0);
        }
    }

    public void getData() {
        // Both callbacks first end the refresh and load-more indicators, so neither is left
        // running whichever gesture started the call.
        userCenterPresenter.getUserCommentList(context, pageSize, new UserSubFragment.UserView<AllCommentEntity>() {
            @Override
            public void onSuccess(AllCommentEntity allCommentEntity) {
                refreshLaout.finishRefresh();
                refreshLaout.finishRefreshLoadMore();

                showListView();
                // Only a load-more (LOAD_MORE) keeps the existing rows. The first load and a refresh
                // clear them.
                if (type != LOAD_MORE) {
                    listComment.clear();
                }
                // Adds the fetched page to the shared list: with 10 rows shown, a load-more
                // returning 10 gives 20, while a refresh returning 10 leaves 10.
                listComment.addAll(allCommentEntity.getCommentList());
                if (commonAdapter != null) {
                    commonAdapter.setListDatas(listComment);
                    commonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {
                refreshLaout.finishRefresh();
                refreshLaout.finishRefreshLoadMore();
                // A failed load-more steps back a page, so the next load-more asks for it again.
                if (type == LOAD_MORE) {
                    pageSize -= 1;
                }
                // Any error, including one after a refresh, swaps the list for the placeholder
                // before the message is shown.
                hideListView();
                ExceptionUtil.showDialog(context,message);
            }
        });
    }
}
