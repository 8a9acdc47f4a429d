/*
 * Shows one of three per-user lists in a pull-to-refresh list view: saved items, the user's own
 * comments, or notifications. The FragmentType that getInstance puts into the arguments picks the
 * list. init reads that type, builds the presenters and calls getData, and a pull-down calls
 * getData again. getData asks UserCenterPresenter for page 1 and passes a UserView callback. On
 * success the callback ends the refresh, then either builds the adapter on the first load or hands
 * the new data to the existing one. Delete and praise buttons inside rows call CommonPresenter or
 * NewsPresenter, and the shown data is changed locally only after the server reports success.
 */
package com.melreno.melrenoApp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.NewsDetailActivity;
import com.melreno.melrenoApp.activity.VideoDetailActivity;
import com.melreno.melrenoApp.adapter.CommonAdapter;
import com.melreno.melrenoApp.adapter.ViewHolder;
import com.melreno.melrenoApp.entity.AllCommentEntity;
import com.melreno.melrenoApp.entity.CollectEntity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.MessageEntity;
import com.melreno.melrenoApp.entity.ResCommentEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.presenter.CommonPresenter;
import com.melreno.melrenoApp.presenter.NewsPresenter;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.util.DateUtil;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.StringUtil;
import com.melreno.melrenoApp.viewinterface.RequestListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class UserSubFragment extends CompatBaseFragment {
    /**
     * Selects which list an instance shows. It travels through the arguments Bundle under the TYPE
     * key, so getInstance and init must use the same key.
     */
    public enum FragmentType implements Serializable{
        COMMENT, FAVOR, NOTIFICATION
    }
    private static final String TYPE = "type";
    /**
     * Set once in init and passed to every getData call, so a given fragment only ever loads one
     * kind of list.
     */
    private FragmentType fragmentType;
    private UserCenterPresenter userCenterPresenter;
    @BindView(R.id.contentListview)
    PullToRefreshListView contentListview;
    private List<Object> lists = new ArrayList<>();
    /**
     * One adapter per fragment, created on the first successful load and reused by later
     * refreshes. Because the fragment's type never changes, the row layout chosen at creation
     * stays valid.
     */
    private CommonAdapter commonAdapter;
    /**
     * Backing list for the saved-items adapter. Refreshes clear and refill this same list and row
     * deletions remove from it, so the adapter and the delete handlers always index the same data.
     */
    private List<CollectEntity> listCollect = new ArrayList<>();
    private CommonPresenter commonPresenter;
    private NewsPresenter newsPresenter;
    /**
     * Replaced wholesale on each comment load. Item clicks and praise clicks look positions up in
     * this field at click time, so they follow the latest result. It is null until the first
     * successful comment load.
     */
    private List<ResCommentEntity> listComment;

    /**
     * init reads the type back from the arguments, so instances must be created here. A fragment
     * built any other way has no arguments bundle for init to read.
     */
    public static UserSubFragment getInstance(FragmentType fragmentType){
        UserSubFragment userSubFragment = new UserSubFragment();
        Bundle extras = new Bundle();
        extras.putSerializable(TYPE, fragmentType);
        userSubFragment.setArguments(extras);
        return userSubFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_com_fragment;
    }

    @Override
    protected void init() {
        // Must be read before getData below, which switches on this value.
        fragmentType = (FragmentType) getArguments().getSerializable(TYPE);
        userCenterPresenter = new UserCenterPresenter();
        commonPresenter = new CommonPresenter(context);
        newsPresenter = new NewsPresenter();
        // A pull-down reloads page 1 of the same list. The pull-up handler is empty, so only the
        // first page is ever requested.
        contentListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(fragmentType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Initial load. It comes after the presenters are created because the row handlers built
        // in getData use them.
        getData(fragmentType);
    }

    /**
     * Requests page 1 of the list for the given type and wires the result into the list view.
     * Every success and error path calls onRefreshComplete first, so the pull-down indicator stops
     * however the request ends.
     */
    private void getData(FragmentType fragmentType) {
        switch (fragmentType){
            case FAVOR://关注
                //获取收藏列表
                userCenterPresenter.getUserCollectList(context, 1, new UserView<List<CollectEntity>>() {
                    @Override
                    public void onSuccess(final List<CollectEntity> resultListCollect) {
                        contentListview.onRefreshComplete();
                        // On a repeat load the old rows are cleared before the new result is
                        // added, so nothing is duplicated. On the first load the adapter is built
                        // around listCollect itself rather than a copy of the result.
                        if (commonAdapter != null) {
                            listCollect.clear();
                            listCollect.addAll(resultListCollect);
                            commonAdapter.setListDatas(listCollect);
                            commonAdapter.notifyDataSetChanged();
                        }else{
                            listCollect.addAll(resultListCollect);
                            commonAdapter = new CommonAdapter<CollectEntity>(listCollect, context, R.layout.fragment_user_favour_manage_item) {

                                // Row index of the view being built. getView sets it just before
                                // delegating to the base adapter, and getConvert copies it into
                                // the delete button's tag.
                                private int position;

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    this.position=position;
                                    return super.getView(position, convertView, parent);
                                }

                                @Override
                                public void getConvert(final ViewHolder viewHolder, final CollectEntity collectEntity) {
                                    Button btn= viewHolder.getView(R.id.item_delete);
                                    // The button is re-tagged on every bind, so a recycled row's
                                    // button carries its current index when clicked.
                                    btn.setTag(position);
                                    btn.setOnClickListener(new View.OnClickListener() {
                                        private int index;
                                        @Override
                                        public void onClick(View view) {
                                            index= (int) view.getTag();
                                            // The item is removed only after cancelLike succeeds;
                                            // on error the row stays and a dialog shows the
                                            // message. Example: tapping delete on the third row
                                            // reads tag 2. After success, element 2 leaves
                                            // listCollect, that row's swipe menu is closed, and
                                            // the adapter redraws from the shorter list.
                                            commonPresenter.cancelLike(new RequestListener() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    listCollect.remove(index);
                                                    ((SwipeMenuLayout)viewHolder.getConvertView()).quickClose();
                                                    setListDatas(listCollect);
                                                    notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onError(HttpClientEntity httpClientEntity) {
                                                    ExceptionUtil.showDialog(context,httpClientEntity.getMessage());
                                                }
                                            },1,collectEntity.getId(),collectEntity.getNewsType());
                                        }
                                    });

                                    ImageView userImageView = viewHolder.getView(R.id.fragment_user_favour_manage_item_img);
                                    // An image is loaded only when at least one URL exists. The
                                    // first entry's compressed URL is appended to the base
                                    // urlLoadImage. Otherwise the image is cleared.
                                    if(collectEntity.getImageUrlList()!=null && collectEntity.getImageUrlList().size()>0){
                                        Glide.with(context).load(HttpClient.urlLoadImage
                                                + collectEntity.getImageUrlList().get(0).getCompressImageUrl())
                                                .skipMemoryCache(true)
                                                .into(userImageView);
                                    }else{
                                        Glide.clear(userImageView);
                                    }
                                    viewHolder.setText(R.id.fragment_user_favour_manage_item_title, collectEntity.getTitle());
                                    // The create time must match "yyyy-MM-dd HH:mm:ss" and is
                                    // shown as the date part only. If parsing fails, the date text
                                    // is cleared.
                                    try {
                                        viewHolder.setText(R.id.fragment_user_favour_manage_item_date, DateUtil.dateToString(DateUtil.stringToDate(collectEntity.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        viewHolder.setText(R.id.fragment_user_favour_manage_item_date, "");
                                    }

                                    // The counts are appended to an empty string, so setText
                                    // receives their text form.
                                    viewHolder.setText(R.id.fragment_user_favour_manage_item_praise_value, collectEntity.getLikes() + "");
                                    viewHolder.setText(R.id.fragment_user_favour_manage_item_reply_value, collectEntity.getComments() + "");
                                    viewHolder.setText(R.id.fragment_user_favour_manage_item_favour_value, collectEntity.getCollects() + "");
                                }
                            };
                            contentListview.setAdapter(commonAdapter);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        contentListview.onRefreshComplete();
                        ExceptionUtil.showDialog(context,message);
                    }
                });
                break;
            case COMMENT: //评论
                // The click listener is set again on every comment load and replaces the previous
                // one.
                contentListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list's own header rows come first, so they are taken off the position.
                        position = position - ((ListView) parent).getHeaderViewsCount();
                        // A positive video id opens the video detail screen. Zero or a negative
                        // value opens the news detail for the comment's news id instead. In both
                        // cases the entity passed on carries only the id.
                        if (listComment.get(position).getVideoId() > 0) {
                            long videoId = listComment.get(position).getVideoId();
                            VideoEntity videoEntity = new VideoEntity();
                            videoEntity.setId("" + videoId);
                            VideoDetailActivity.start(videoEntity, context);
                        } else {
                            long newId = listComment.get(position).getNewsId();
                            TodayEntity todayEntity = new TodayEntity();
                            todayEntity.setId("" + newId);
                            NewsDetailActivity.startActivity(context, todayEntity);
                        }
                    }
                });
                userCenterPresenter.getUserCommentList(context, 1, new UserView<AllCommentEntity>() {
                    @Override
                    public void onSuccess(AllCommentEntity allCommentEntity) {
                        contentListview.onRefreshComplete();
                        // The field is pointed at the new result, and the adapter receives the
                        // same list below, so clicks and rows stay in step.
                        listComment = allCommentEntity.getCommentList();
                        if (commonAdapter !=null) {
                            commonAdapter.setListDatas(listComment);
                            commonAdapter.notifyDataSetChanged();
                        }else{
                            commonAdapter = new CommonAdapter<ResCommentEntity>(listComment, context, R.layout.user_comment_item) {
                                // Same role as in the saved-items adapter: it records the index in
                                // getView so getConvert can tag the praise icon.
                                int position;
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    this.position = position;
                                    return super.getView(position, convertView, parent);
                                }

                                @Override
                                public void getConvert(ViewHolder viewHolder, ResCommentEntity resCommentEntity) {
                                    viewHolder.setText(R.id.nameTextView, resCommentEntity.getParentNickname());
                                    CircleImageView circleImageView = viewHolder.getView(R.id.fragment_user_centre_user_photo);
                                    // skipMemoryCache keeps the decoded avatar out of Glide's
                                    // memory cache, so each bind loads it again from the disk
                                    // cache or the network.
                                    Glide.with(context).load(HttpClient.urlLoadImage + resCommentEntity.getCommentImageUrl()).skipMemoryCache(true).into(circleImageView);
                                    viewHolder.setText(R.id.nameTextView, resCommentEntity.getCommentNickname());
                                    viewHolder.setText(R.id.textComment, resCommentEntity.getCommentContext());
                                    viewHolder.setText(R.id.textPraise, resCommentEntity.getLikes()+"");
                                    viewHolder.setText(R.id.textNewTitle, "文章：" + resCommentEntity.getResourceTitle());

                                    ImageView imageViewPraise = viewHolder.getView(R.id.imageViewPraise);
                                    // An isLikes of 0 shows the normal praise icon; any other
                                    // value shows the checked one.
                                    imageViewPraise.setImageResource(resCommentEntity.getIsLikes() == 0 ? R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                                    imageViewPraise.setTag(position);
                                    imageViewPraise.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Reads the index tagged at bind time and keeps a
                                            // reference to that comment object. The success
                                            // callbacks therefore update that same entity even if
                                            // listComment is replaced before the reply arrives.
                                            int position = (int) v.getTag();
                                            final ResCommentEntity clickedComment = listComment.get(position);
                                            // A comment whose isLikes equals LIKE gets praised;
                                            // any other value is treated as already liked, and its
                                            // praise is cancelled. Example: a comment showing 5
                                            // with isLikes LIKE goes to 6 and LIKED after the
                                            // praise succeeds, and cancelling brings it back to 5
                                            // and LIKE. Both requests pass 8 and the comment id as
                                            // a string.
                                            if(clickedComment.getIsLikes() == TodayEntity.Like.LIKE.getValue()){//点赞
                                                //点赞
                                                newsPresenter.praise(8,
                                                        listComment.get(position).getCommentId()+"", context, new RequestListener() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                clickedComment.setLikes(clickedComment.getLikes() + 1);
                                                                clickedComment.setIsLikes(TodayEntity.Like.LIKED.getValue());
                                                                // Count and state change only after a success reply.
                                                                // Errors leave them as they were and show a dialog.
                                                                commonAdapter.notifyDataSetChanged();
                                                            }

                                                            @Override
                                                            public void onError(HttpClientEntity httpClientEntity) {
                                                                ExceptionUtil.showDialog(context, httpClientEntity);
                                                            }
                                                        });
                                            }else{
                                                //取消点赞
                                                newsPresenter.cancelPraise(8,
                                                        listComment.get(position).getCommentId()+"", context, new RequestListener() {
                                                            @Override
                                                            public void onSuccess(String result) {
                                                                clickedComment.setLikes(clickedComment.getLikes() - 1);
                                                                clickedComment.setIsLikes(TodayEntity.Like.LIKE.getValue());
                                                                commonAdapter.notifyDataSetChanged();

                                                            }

                                                            @Override
                                                            public void onError(HttpClientEntity httpClientEntity) {
                                                                ExceptionUtil.showDialog(context, httpClientEntity);
                                                            }
                                                        });
                                            }
                                        }
                                    });

                                    try {
                                        // Only the hour and minute of the create time are shown.
                                        // On a parse failure the stack trace is printed and the
                                        // time text is not set in this bind.
                                        viewHolder.setText(R.id.textTime, DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    LinearLayout commentlinearLayout = viewHolder.getView(R.id.parentCommentLinear);
                                    // The quoted parent comment block is shown only when the
                                    // parent text is non-empty. It is hidden again otherwise, so a
                                    // reused row view does not keep an earlier row's quote.
                                    if (!StringUtil.isEmptyString(resCommentEntity.getParentContext())) {
                                        commentlinearLayout.setVisibility(View.VISIBLE);

                                        viewHolder.setText(R.id.textParentName, resCommentEntity.getParentNickname());
                                        viewHolder.setText(R.id.textParentContent, resCommentEntity.getParentContext());
                                    } else {
                                        commentlinearLayout.setVisibility(View.GONE);
                                    }
                                }
                            };

                            contentListview.setAdapter(commonAdapter);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        contentListview.onRefreshComplete();
                        ExceptionUtil.showDialog(context,message);
                    }
                });
                break;
            case NOTIFICATION://通知
                // Notification rows show the text and the create time exactly as received, without
                // reparsing. Unlike the other two cases, the list from the callback goes straight
                // to the adapter without a fragment-side copy.
                userCenterPresenter.getUserMessageList(context, 1, new UserView<List<MessageEntity>>() {
                    @Override
                    public void onSuccess(List<MessageEntity> listMessage) {
                        contentListview.onRefreshComplete();
                        if(commonAdapter !=null){
                            commonAdapter.setListDatas(listMessage);
                            commonAdapter.notifyDataSetChanged();
                        }else {
                            commonAdapter = new CommonAdapter<MessageEntity>(listMessage, context, R.layout.fragment_user_notification_manage_item) {
                                @Override
                                public void getConvert(ViewHolder viewHolder, MessageEntity messageEntity) {
                                    viewHolder.setText(R.id.fragment_user_notification_manage_item_title, messageEntity.getContext());
                                    viewHolder.setText(R.id.fragment_user_notification_manage_item_date, messageEntity.getCreateTime());
                                }
                            };
                            contentListview.setAdapter(commonAdapter);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        contentListview.onRefreshComplete();
                        ExceptionUtil.showDialog(context,message);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The callback each list request reports to: onSuccess with the parsed result, or onError with
     * a message that the fragment shows in a dialog.
     */
    public interface UserView<T>{
        void onSuccess(T t);
        void onError(String message);
    }
}
