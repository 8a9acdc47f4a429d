/*
 * Shows one news item in a web view, with praise, collect, share and comment controls beneath it.
 * startActivity packs the list item into the intent, and init reads it back as oldTodayEntity.
 * init then asks NewsPresenter for the full detail and loads the comment lists through
 * UserCenterPresenter. onDetailSuccess stores the answer as newTodayEntity and loads its page; the
 * toolbar handlers act on that copy and mirror each change into oldTodayEntity, which
 * updateMainListData hands to DataCenter and announces by broadcast. Reply state lives in
 * commentId and the comment field's hint: a row tap sets it, and closing the keyboard clears it.
 */
package com.melreno.melrenoApp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.CompatBaseActivity;
import com.melreno.melrenoApp.adapter.CommonAdapter;
import com.melreno.melrenoApp.adapter.ViewHolder;
import com.melreno.melrenoApp.entity.AllCommentEntity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.ResCommentEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.fragment.TodayFragment;
import com.melreno.melrenoApp.fragment.UserSubFragment;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.model.DataCenter;
import com.melreno.melrenoApp.presenter.NewsPresenter;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.util.DateUtil;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.SharesdkUtil;
import com.melreno.melrenoApp.util.StringUtil;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.util.Util;
import com.melreno.melrenoApp.view.CustomWebView;
import com.melreno.melrenoApp.view.ProgressDialogView;
import com.melreno.melrenoApp.viewinterface.KeyboardChangeListener;
import com.melreno.melrenoApp.viewinterface.NewsDetailView;
import com.melreno.melrenoApp.viewinterface.RequestListener;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the toolbar buttons, as the NewsDetailView that receives the
 * detail result, and as the keyboard listener that resets the reply target.
 */
public class NewsDetailActivity extends CompatBaseActivity implements View.OnClickListener, NewsDetailView, KeyboardChangeListener.KeyBoardListener {


    /**
     * Launches the screen for one list item. The entity travels as a Serializable extra under
     * TODAYENTITY, the same key init reads back. It must not be null, because init calls getId on
     * it straight away.
     */
    public static void startActivity(Context context, TodayEntity todayEntity) {

        Intent intent = new Intent(context, NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TODAYENTITY, todayEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Created with the activity and used for the detail request, for news and comment praise, for
     * collect and for comment submission.
     */
    private NewsPresenter newsPresenter = new NewsPresenter();

    /**
     * Holds the server's detail. Its like and collect flags decide which request a toolbar tap
     * sends, and its counts are what the labels show.
     */
    private TodayEntity newTodayEntity;
    /**
     * The entity passed in from the list. Its id keys every request here. Each successful praise
     * or collect copies the new flag and count into it before updateMainListData hands it to
     * DataCenter.
     */
    private TodayEntity oldTodayEntity;

    /**
     * Extra key shared by startActivity and init; both sides must use this constant for the entity
     * to be found.
     */
    public static final String TODAYENTITY = "TodayEntity";
    @BindView(R.id.webviewNew)
    CustomWebView webViewNew;
    @BindView(R.id.commentText)
    EditText commentText;
    @BindView(R.id.textviewCommentNum)
    TextView textviewCommentNum;
    @BindView(R.id.textviewPraiseNum)
    TextView textviewPraiseNum;
    @BindView(R.id.textviewCollectNum)
    TextView textviewCollectNum;
    @BindView(R.id.imageViewPraise)
    ImageView imageViewPraise;
    @BindView(R.id.imageViewCollect)
    ImageView imageViewCollect;
    @BindView(R.id.imageViewShare)
    ImageView imageViewShare;
    @BindView(R.id.btn_back)
    ImageButton backBut;
    @BindView(R.id.moreBut)
    ImageButton moreBut;

    @BindView(R.id.text_title)
    TextView textTitle;


    /**
     * Anchor view under which the more popup drops down.
     */
    @BindView(R.id.banner)
    View banner;
    @BindView(R.id.commentList)
    ListView commentList;
    @BindView(R.id.frameLayoutComment)
    FrameLayout frameLayoutComment;
    @BindView(R.id.linearComment)
    LinearLayout linearComment;
    @BindView(R.id.linearNoComment)
    LinearLayout linearNoComment;
    @BindView(R.id.sendComment)
    ImageButton sendComment;
    @BindView(R.id.commentTool)
    LinearLayout commentTool;
    @BindView(R.id.hotCommentlist)
    ListView hotCommentlist;
    @BindView(R.id.linearHotComment)
    LinearLayout linearHotComment;
    @BindView(R.id.frameContent)
    FrameLayout frameContent;
    /**
     * Inflated once in init and reused by the single PopupWindow that the more button builds on
     * its first tap.
     */
    private View popView;
    private PopupWindow popupWindow;
    /**
     * Id of the comment being replied to, as a string. null means a top-level comment. A tap on a
     * row of either list sets it, and onKeyboardChange puts it back to null when the keyboard
     * hides, so a reply target only lasts while the keyboard stays open.
     */
    private String commentId = null;
    private CommonAdapter commonAdapter;
    private CommonAdapter hotCommonAdapter;
    /**
     * Backing list for the full comment list. getCommentList refills it in place, and the row
     * click handlers index into it by position.
     */
    private List<ResCommentEntity> listComments = new ArrayList<>();
    private List<ResCommentEntity> hotListComments = new ArrayList<>();
    private UserCenterPresenter userCenterPresenter;
    private ProgressDialogView progressDialogView;
    private SharesdkUtil sharesdkUtil;
    /**
     * Nickname of the reply target, used only to build the hint text.
     */
    private String commentNickName;
    /**
     * Kept as a field so the listener built in init stays reachable for the activity's lifetime.
     */
    private KeyboardChangeListener mKeyboardChangeListener;

    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    protected int getContentView() {

        return R.layout.activity_new_detail;
    }

    /**
     * Wires every view and starts two requests: the detail, and getCommentList at the end. The
     * comment lists fill in their own callback and do not wait for the detail.
     */
    @Override
    protected void init() {
        // The dialog stays up until the web view reports onFinish, which also reveals
        // frameContent, or until the detail request fails.
        progressDialogView = new ProgressDialogView(context);
        progressDialogView.show();
        webViewNew.setWebLoadingListener(new CustomWebView.WebLoadingListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // The content is revealed only once the page has loaded, so the user never sees an
                // empty web view.
                frameContent.setVisibility(View.VISIBLE);
                // onDestroy nulls progressDialogView, so a page that finishes after the screen is
                // gone skips the dismiss.
                if (progressDialogView != null) {
                    progressDialogView.dismiss();
                }
            }
        });
        textTitle.setText("资讯详情");
        sharesdkUtil = new SharesdkUtil(context);
        // Keeps the soft keyboard hidden when the window first shows; a row tap or the field opens
        // it later.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        oldTodayEntity = (TodayEntity) getIntent().getSerializableExtra(TODAYENTITY);
        // The answer arrives in onDetailSuccess, the only place newTodayEntity is set. The praise,
        // collect, share and send branches in onClick all read newTodayEntity, and wait for it.
        newsPresenter.newsDetail(oldTodayEntity.getId(), this, this);
        // Inflated without a parent, so the root's layout params are not applied. The popup's size
        // comes from the PopupWindow constructor in onClick instead.
        popView = getLayoutInflater().inflate(R.layout.popwindow_more_item, null);
        // The more button is hidden here, so its popup branch in onClick only runs if the button
        // is made visible again.
        moreBut.setVisibility(View.GONE);
        moreBut.setOnClickListener(this);
        backBut.setOnClickListener(this);
        sendComment.setOnClickListener(this);
        imageViewShare.setOnClickListener(this);
        imageViewPraise.setOnClickListener(this);
        imageViewCollect.setOnClickListener(this);

        // Runs on every layout pass of the window and measures how much of the root view the
        // visible frame leaves uncovered at the bottom.
        commentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                commentText.getWindowVisibleDisplayFrame(r);
                int screenHeight = commentText.getRootView().getHeight();
                // Distance in pixels from the visible frame's bottom to the root view's bottom.
                // With a 1920 px root and r.bottom at 1920 this is 0; with the keyboard up and
                // r.bottom at 1100 it is 820.
                int keyboardHeight = screenHeight - r.bottom;
                // 200 px or less counts as no keyboard. The typed text is then wiped on every
                // layout pass while the keyboard is closed, so a draft does not survive closing
                // the keyboard.
                if (keyboardHeight <= 200) {
                    commentText.setText("");
                }
            }

        });

        // The cursor stays hidden until the field is tapped or onKeyboardChange reports the
        // keyboard shown.
        commentText.setCursorVisible(false);

        commentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commentText.setCursorVisible(true);// 再次点击显示光标
            }
        });
        // Routes keyboard show and hide events to onKeyboardChange through the KeyBoardListener
        // that this activity implements.
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(this);
        // Adapter for the full comment list, bound to listComments, which getCommentList refills
        // in place.
        commonAdapter = new CommonAdapter<ResCommentEntity>(listComments, context, R.layout.new_detail_comment_item) {
            // Index from the latest getView call. getConvert receives only the entity, so it reads
            // this field to tag the praise icon with its row.
            private int position;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Stored before super.getView is called, so anything that runs for this row during
                // that call sees the current index.
                this.position = position;
                return super.getView(position, convertView, parent);
            }

            @Override
            public void getConvert(ViewHolder viewHolder, ResCommentEntity resCommentEntity) {
                viewHolder.setText(R.id.nameTextView, resCommentEntity.getParentNickname());
                CircleImageView circleImageView = viewHolder.getView(R.id.fragment_user_centre_user_photo);
                if (!TextUtils.isEmpty(resCommentEntity.getCommentImageUrl())) {
                    // A non-empty image path is appended to HttpClient.urlLoadImage.
                    // skipMemoryCache(true) makes Glide load it again instead of reusing an
                    // in-memory copy, and an empty path falls back to the default avatar.
                    Glide.with(NewsDetailActivity.this).load(HttpClient.urlLoadImage + resCommentEntity.getCommentImageUrl()).skipMemoryCache(true).into(circleImageView);
                } else {
                    Glide.with(context).load(R.mipmap.fragment_user_centre_default).skipMemoryCache(true).into(circleImageView);
                }
                // Replaces the parent nickname written above, so the row's name shows the
                // commenter.
                viewHolder.setText(R.id.nameTextView, resCommentEntity.getCommentNickname());
                viewHolder.setText(R.id.textComment, resCommentEntity.getCommentContext());
                viewHolder.setText(R.id.textPraise, resCommentEntity.getLikes() + "");
                try {
                    // Builds yyyy-MM-dd strings for today, yesterday and the day before. Each
                    // cal.add moves one more day back on the same Calendar.
                    String today = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);
                    String yesterday = DateUtil.dateToString(cal.getTime(), "yyyy-MM-dd");
                    cal.add(Calendar.DATE, -1);
                    String theDayBeforeYesterday = DateUtil.dateToString(cal.getTime(), "yyyy-MM-dd");
                    String day = "";
                    // Matches by substring of the create time. A time on today's date gets 今天 plus
                    // its HH:mm, so a comment at 21:07 yesterday shows 昨天 21:07.
                    if (resCommentEntity.getCommentCreateTime().contains(today)) {
                        day = "今天 " + DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
                    } else if (resCommentEntity.getCommentCreateTime().contains(yesterday)) {
                        day = "昨天 " + DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
                    } else if (resCommentEntity.getCommentCreateTime().contains(theDayBeforeYesterday)) {
                        day = "前天 " + DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
                    } else {
                        // Anything older than the day before yesterday shows only month and day,
                        // with no time.
                        day = DateUtil.stringToStr(resCommentEntity.getCommentCreateTime(), "MM-dd");
                    }
                    viewHolder.setText(R.id.textTime, day);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                LinearLayout commentlinearLayout = viewHolder.getView(R.id.parentCommentLinear);
                // The quoted parent block shows only when the comment replies to one with
                // non-empty content; otherwise it is GONE.
                if (!StringUtil.isEmptyString(resCommentEntity.getParentContext())) {

                    commentlinearLayout.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.textParentName, resCommentEntity.getParentNickname());
                    viewHolder.setText(R.id.textParentContent, resCommentEntity.getParentContext());
                } else {
                    commentlinearLayout.setVisibility(View.GONE);
                }
                ImageView imageViewPraise = viewHolder.getView(R.id.imageViewPraise);
                // An isLikes value of 0 draws the plain icon; any other value draws the checked
                // one.
                imageViewPraise.setImageResource(resCommentEntity.getIsLikes() == 0 ? R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                // The row index rides on the view as its tag, so the click handler can look up the
                // entity the row was bound to.
                imageViewPraise.setTag(position);
                imageViewPraise.setOnClickListener(new View.OnClickListener() {
                    private ImageView imageView;

                    @Override
                    public void onClick(View v) {
                        imageView = (ImageView) v;
                        // Reads the index back from the tag and fetches the entity from
                        // listComments, so the click acts on the list's current object.
                        final int finalPosition = (Integer) v.getTag();
                        final ResCommentEntity resCommentEntity = listComments.get(finalPosition);
                        // Like.LIKE is the not-yet-praised state. From it a tap sends praise; from
                        // any other value it sends cancelPraise.
                        if (resCommentEntity.getIsLikes() == TodayEntity.Like.LIKE.getValue()) {
                            newsPresenter.praise(8, listComments.get(finalPosition).getCommentId() + "", context, new RequestListener() {
                                @Override
                                public void onSuccess(String result) {
                                    // The count changes only after the server accepts. With 3
                                    // likes, a successful praise shows 4 and the checked icon.
                                    resCommentEntity.setLikes(resCommentEntity.getLikes() + 1);
                                    resCommentEntity.setIsLikes(TodayEntity.Like.LIKED.getValue());
                                    imageView.setImageResource(resCommentEntity.getIsLikes() == 0 ? R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                                    // Writes through the viewHolder captured when this row was
                                    // bound, not through a fresh lookup.
                                    viewHolder.setText(R.id.textPraise, resCommentEntity.getLikes() + "");
                                }

                                @Override
                                public void onError(HttpClientEntity httpClientEntity) {
                                    ExceptionUtil.showDialog(context, httpClientEntity);
                                }
                            });
                        } else {
                            // Undoes a praise. On success the count drops by one and the state
                            // returns to LIKE.
                            newsPresenter.cancelPraise(8, listComments.get(finalPosition).getCommentId() + "", context, new RequestListener() {
                                @Override
                                public void onSuccess(String result) {
                                    resCommentEntity.setLikes(resCommentEntity.getLikes() - 1);
                                    resCommentEntity.setIsLikes(TodayEntity.Like.LIKE.getValue());
                                    imageView.setImageResource(resCommentEntity.getIsLikes() == 0 ? R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                                    viewHolder.setText(R.id.textPraise, resCommentEntity.getLikes() + "");
                                }

                                @Override
                                public void onError(HttpClientEntity httpClientEntity) {
                                    ExceptionUtil.showDialog(context, httpClientEntity);
                                }
                            });
                        }
                    }
                });
            }
        };
        commentList.setAdapter(commonAdapter);
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row makes that comment the reply target: its id becomes commentId,
                // which the send branch passes to commentSubmit.
                commentId = listComments.get(position).getCommentId() + "";
                commentNickName = listComments.get(position).getCommentNickname();
                // The hint shows who is being answered, and focus plus the keyboard put the user
                // straight into the field.
                commentText.setHint("回复:" + commentNickName);
                commentText.requestFocus();
                commentText.setFocusable(true);
                commentText.setFocusableInTouchMode(true);
                showKeyboard();
            }
        });
        // Uses the same row logic as the full list, bound to hotListComments with the hot_comment
        // layout. It adds a section label on the first row and drops the divider under the last.
        hotCommonAdapter = new CommonAdapter<ResCommentEntity>(hotListComments, context, R.layout.hot_comment) {
            private int position;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                this.position = position;
                return super.getView(position, convertView, parent);
            }

            @Override
            public void getConvert(ViewHolder viewHolder, ResCommentEntity resCommentEntity) {

                LinearLayout linearLabel = viewHolder.getView(R.id.linearLabel);
                // Only the row at index 0 shows the label, so the label acts as the header of the
                // hot section.
                if (position == 0) {
                    linearLabel.setVisibility(View.VISIBLE);
                } else {
                    linearLabel.setVisibility(View.GONE);
                }
                viewHolder.setText(R.id.nameTextView, resCommentEntity.getParentNickname());
                CircleImageView circleImageView = viewHolder.getView(R.id.fragment_user_centre_user_photo);
                if (!TextUtils.isEmpty(resCommentEntity.getCommentImageUrl())) {
                    Glide.with(NewsDetailActivity.this).load(HttpClient.urlLoadImage + resCommentEntity.getCommentImageUrl()).skipMemoryCache(true).into(circleImageView);
                } else {
                    Glide.with(context).load(R.mipmap.fragment_user_centre_default).skipMemoryCache(true).into(circleImageView);
                }

                // Hides the divider on the final row. With three hot comments, only index 2 loses
                // it.
                if (hotListComments.size() > 0 && position == hotListComments.size() - 1) {//最后一条数据
                    viewHolder.getView(R.id.line).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.line).setVisibility(View.VISIBLE);
                }
                viewHolder.setText(R.id.nameTextView, resCommentEntity.getCommentNickname());
                viewHolder.setText(R.id.textComment, resCommentEntity.getCommentContext());
                viewHolder.setText(R.id.textPraise, resCommentEntity.getLikes() + "");
                try {
                    String today = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);
                    String yesterday = DateUtil.dateToString(cal.getTime(), "yyyy-MM-dd");
                    cal.add(Calendar.DATE, -1);
                    String theDayBeforeYesterday = DateUtil.dateToString(cal.getTime(), "yyyy-MM-dd");
                    String day = "";
                    // Unlike the full list, every case here keeps the time: the day word is chosen
                    // here and HH:mm is appended below.
                    if (resCommentEntity.getCommentCreateTime().contains(today)) {
                        day = "今天";
                    } else if (resCommentEntity.getCommentCreateTime().contains(yesterday)) {
                        day = "昨天";
                    } else if (resCommentEntity.getCommentCreateTime().contains(theDayBeforeYesterday)) {
                        day = "前天";
                    } else {
                        // Older dates show the full date followed by a space. With the separator
                        // added below, that leaves two spaces before the time.
                        day = DateUtil.stringToStr(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd") + " ";
                    }
                    // Joins the day part and the HH:mm of the create time, so a comment at 08:30
                    // today shows 今天 08:30.
                    viewHolder.setText(R.id.textTime, day + " " + DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                LinearLayout commentlinearLayout = viewHolder.getView(R.id.parentCommentLinear);
                if (!StringUtil.isEmptyString(resCommentEntity.getParentContext())) {

                    commentlinearLayout.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.textParentName, resCommentEntity.getParentNickname());
                    viewHolder.setText(R.id.textParentContent, resCommentEntity.getParentContext());
                } else {
                    commentlinearLayout.setVisibility(View.GONE);
                }
                ImageView imageViewPraise = viewHolder.getView(R.id.imageViewPraise);
                imageViewPraise.setImageResource(resCommentEntity.getIsLikes() == 0 ? R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                imageViewPraise.setTag(position);
                imageViewPraise.setOnClickListener(new View.OnClickListener() {
                    private ImageView imageView;

                    @Override
                    public void onClick(View v) {
                        imageView = (ImageView) v;
                        final int finalPosition = (Integer) v.getTag();
                        final ResCommentEntity resCommentEntity = hotListComments.get(finalPosition);
                        // Same toggle as the full list, but the entity is read from
                        // hotListComments by the tagged index.
                        if (resCommentEntity.getIsLikes() == TodayEntity.Like.LIKE.getValue()) {
                            newsPresenter.praise(8, hotListComments.get(finalPosition).getCommentId() + "", context, new RequestListener() {
                                @Override
                                public void onSuccess(String result) {
                                    resCommentEntity.setLikes(resCommentEntity.getLikes() + 1);
                                    resCommentEntity.setIsLikes(TodayEntity.Like.LIKED.getValue());
                                    imageView.setImageResource(resCommentEntity.getIsLikes() == 0 ? R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                                    viewHolder.setText(R.id.textPraise, resCommentEntity.getLikes() + "");
                                }

                                @Override
                                public void onError(HttpClientEntity httpClientEntity) {
                                    ExceptionUtil.showDialog(context, httpClientEntity);
                                }
                            });
                        } else {
                            newsPresenter.cancelPraise(8, hotListComments.get(finalPosition).getCommentId() + "", context, new RequestListener() {
                                @Override
                                public void onSuccess(String result) {
                                    resCommentEntity.setLikes(resCommentEntity.getLikes() - 1);
                                    resCommentEntity.setIsLikes(TodayEntity.Like.LIKE.getValue());
                                    imageView.setImageResource(resCommentEntity.getIsLikes() == 0 ? R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                                    viewHolder.setText(R.id.textPraise, resCommentEntity.getLikes() + "");
                                }

                                @Override
                                public void onError(HttpClientEntity httpClientEntity) {
                                    ExceptionUtil.showDialog(context, httpClientEntity);
                                }
                            });
                        }
                    }
                });

            }
        };
        hotCommentlist.setAdapter(hotCommonAdapter);
        hotCommentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                commentId = hotListComments.get(position).getCommentId() + "";
                commentNickName = hotListComments.get(position).getCommentNickname();
                commentText.setHint("回复:" + commentNickName);
                commentText.requestFocus();
                commentText.setFocusable(true);
                commentText.setFocusableInTouchMode(true);
                showKeyboard();
            }
        });
        // Created just before the first getCommentList call, which needs it.
        userCenterPresenter = new UserCenterPresenter();
        getCommentList();
    }

    /**
     * Fetches the comments for oldTodayEntity's id and fills both lists. It is called from init
     * and again after a comment is sent, so the new comment shows up.
     */
    private void getCommentList() {
        userCenterPresenter.getCommentList(context, 1, new UserSubFragment.UserView<AllCommentEntity>() {
            @Override
            public void onSuccess(AllCommentEntity allCommentEntity) {

                // A non-empty hot list is copied into hotListComments in place, so the same list
                // object stays bound to the adapter.
                if (allCommentEntity.getHotCommentList() != null && allCommentEntity.getHotCommentList().size() > 0) {
                    linearHotComment.setVisibility(View.VISIBLE);
                    // Clearing before addAll avoids duplicates when this runs again after a sent
                    // comment. When an answer comes back empty, the old items stay in the list but
                    // the section is hidden.
                    hotListComments.clear();
                    hotListComments.addAll(allCommentEntity.getHotCommentList());
                    hotCommonAdapter.setListDatas(hotListComments);
                    hotCommonAdapter.notifyDataSetChanged();
                    // Called after notifyDataSetChanged, so it works with the new rows.
                    Util.setListViewHeightBasedOnChildren(hotCommentlist);
                } else {
                    linearHotComment.setVisibility(View.GONE);
                }
                if (allCommentEntity.getCommentList() != null && allCommentEntity.getCommentList().size() > 0) {
                    frameLayoutComment.setVisibility(View.VISIBLE);
                    listComments.clear();
                    listComments.addAll(allCommentEntity.getCommentList());
                    commonAdapter.setListDatas(listComments);
                    commonAdapter.notifyDataSetChanged();
                    Util.setListViewHeightBasedOnChildren(commentList);
                } else {
                    frameLayoutComment.setVisibility(View.GONE);
                }
                // The empty notice shows only when both lists are null or empty; rows in either
                // list hide it.
                if ((allCommentEntity.getCommentList() == null || allCommentEntity.getCommentList().size() <= 0) && (allCommentEntity.getHotCommentList() == null || allCommentEntity.getHotCommentList().size() <= 0)) {
                    linearNoComment.setVisibility(View.VISIBLE);
                } else {
                    linearNoComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                // The callback gives only a message string, so the string is wrapped in an
                // HttpClientEntity for the shared error dialog.
                HttpClientEntity httpClientEntity = new HttpClientEntity();
                httpClientEntity.setMessage(message);
                ExceptionUtil.showDialog(context, httpClientEntity);
            }
        }, 2, oldTodayEntity.getId());
    }

    /**
     * Like.LIKE means not yet praised, so it draws the plain praise icon; every other value draws
     * praise_checked.
     */
    private void updatePraiseImage(int isLike) {
        imageViewPraise.setImageResource(isLike == TodayEntity.Like.LIKE.getValue() ? R.mipmap.praise : R.mipmap.praise_checked);
    }

    /**
     * Collect.COLLECT is the not-yet-collected state and draws the plain icon; any other value
     * draws collect_checked.
     */
    private void updateCollectImage(int isCollect) {
        imageViewCollect.setImageResource(isCollect == TodayEntity.Collect.COLLECT.getValue() ? R.mipmap.collect : R.mipmap.collect_checked);
    }

    /**
     * Stores the changed oldTodayEntity in DataCenter before sending a broadcast with action
     * TodayFragment.UPDATE_DATA. Because the store comes first, any receiver that reads DataCenter
     * sees the new counts.
     */
    private void updateMainListData() {
        DataCenter.getInstance().update(oldTodayEntity);
        Intent intent = new Intent();
        intent.setAction(TodayFragment.UPDATE_DATA);
        //发送广播
        sendBroadcast(intent);
    }


    /**
     * Dispatches by view id for the buttons registered in init.
     */
    @Override
    public void onClick(View v) {
        // Praise, collect, share and send need the detail; until it has come they do nothing.
        if (newTodayEntity == null && v.getId() != R.id.btn_back && v.getId() != R.id.moreBut) {
            return;
        }
        switch (v.getId()) {
            case R.id.imageViewPraise:
                // The choice uses newTodayEntity's state, not the list copy. Both copies change
                // only inside onSuccess, so a failed request leaves the icon and count as they
                // were.
                if (newTodayEntity.getIsLikes() == TodayEntity.Like.LIKE.getValue()) {
                    newsPresenter.newsLike(context, oldTodayEntity.getId(), 2, new RequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            newTodayEntity.setIsLikes(TodayEntity.Like.LIKED.getValue());
                            newTodayEntity.setLikes(newTodayEntity.getLikes() + 1);
                            oldTodayEntity.setIsLikes(TodayEntity.Like.LIKED.getValue());
                            // oldTodayEntity takes its count from newTodayEntity, so the list item
                            // ends up with the detail's number, whatever it held before. With 5
                            // likes in the detail, a tap gives 6 in both copies and the label
                            // shows 6.
                            oldTodayEntity.setLikes(newTodayEntity.getLikes());
                            textviewPraiseNum.setText(newTodayEntity.getLikes() + "");
                            updatePraiseImage(TodayEntity.Like.LIKED.getValue());
                            updateMainListData();
                        }

                        @Override
                        public void onError(HttpClientEntity httpClientEntity) {
                            ExceptionUtil.showDialog(context, httpClientEntity.getMessage());
                        }
                    });
                } else {
                    newsPresenter.cancelNewsLike(context, oldTodayEntity.getId(), 2, new RequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            newTodayEntity.setIsLikes(TodayEntity.Like.LIKE.getValue());
                            newTodayEntity.setLikes(newTodayEntity.getLikes() - 1);
                            oldTodayEntity.setIsLikes(TodayEntity.Like.LIKE.getValue());
                            oldTodayEntity.setLikes(newTodayEntity.getLikes());
                            textviewPraiseNum.setText(newTodayEntity.getLikes() + "");
                            // Passes the fresh state, LIKE, so the plain icon comes back.
                            updatePraiseImage(newTodayEntity.getIsLikes());
                            updateMainListData();
                        }

                        @Override
                        public void onError(HttpClientEntity httpClientEntity) {
                            ExceptionUtil.showDialog(context, httpClientEntity.getMessage());
                        }
                    });
                }
                break;
            case R.id.imageViewCollect:
                // Same pattern as praise: COLLECT means not yet collected, so a tap sends
                // newsFavorite; otherwise it sends cancelNewsFavorite.
                if (newTodayEntity.getIsLollects() == TodayEntity.Collect.COLLECT.getValue()) {
                    newsPresenter.newsFavorite(context, oldTodayEntity.getId(), 2, new RequestListener() {
                        @Override
                        public void onSuccess(String result) {

                            // With 2 collects in the detail, a successful tap sets 3 here and
                            // copies 3 into oldTodayEntity.
                            newTodayEntity.setCollects(newTodayEntity.getCollects() + 1);
                            newTodayEntity.setIsLollects(TodayEntity.Collect.COLLECTED.getValue());
                            oldTodayEntity.setIsLollects(TodayEntity.Collect.COLLECTED.getValue());
                            oldTodayEntity.setCollects(newTodayEntity.getCollects());
                            textviewCollectNum.setText(newTodayEntity.getCollects() + "");
                            updateCollectImage(newTodayEntity.getIsLollects());
                            updateMainListData();
                        }

                        @Override
                        public void onError(HttpClientEntity httpClientEntity) {
                            ExceptionUtil.showDialog(context, httpClientEntity.getMessage());
                        }
                    });
                } else {
                    newsPresenter.cancelNewsFavorite(context, oldTodayEntity.getId(), 2, new RequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            newTodayEntity.setCollects(newTodayEntity.getCollects() - 1);
                            newTodayEntity.setIsLollects(TodayEntity.Collect.COLLECT.getValue());
                            oldTodayEntity.setIsLollects(TodayEntity.Collect.COLLECT.getValue());
                            oldTodayEntity.setCollects(newTodayEntity.getCollects());
                            textviewCollectNum.setText(newTodayEntity.getCollects() + "");
                            updateCollectImage(newTodayEntity.getIsLollects());
                            updateMainListData();
                        }

                        @Override
                        public void onError(HttpClientEntity httpClientEntity) {
                            ExceptionUtil.showDialog(context, httpClientEntity.getMessage());
                        }
                    });
                }

                break;
            case R.id.imageViewShare:
                // Sharing runs only when the detail has a page URL; otherwise the tap does
                // nothing.
                if (!SystemUtil.isNull(newTodayEntity.getDetailUrl())) {

                    // The image path is prefixed with HttpClient.url, while comment avatars use
                    // HttpClient.urlLoadImage.
                    sharesdkUtil.showShare(v, newTodayEntity.getTitle(), HttpClient.url + newTodayEntity.getImageUrl(), newTodayEntity.getDetailUrl(), newTodayEntity.getSynopsis());
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.moreBut:

                // The popup is built on the first tap and reused afterwards. Its width of 77 dp is
                // converted to pixels.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(popView, Util.dipToPx(context, 77), ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOutsideTouchable(true);
                    // A transparent background together with setOutsideTouchable lets a touch
                    // outside the popup dismiss it.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                }
                // Drops the popup below the banner view, aligned right with no offset.
                popupWindow.showAsDropDown(banner, 0, 0, Gravity.RIGHT | Gravity.TOP);
                break;
            case R.id.sendComment:
                // Blank text stops here with a prompt, and nothing is sent.
                if (StringUtil.isEmptyString(commentText.getText().toString())) {
                    ExceptionUtil.showDialog(context, "请填写回复内容");
                    return;
                }
                // commentId is null for a new comment, or holds the tapped row's id for a reply.
                // The news type comes from the detail and the id from the list item.
                newsPresenter.commentSubmit(commentId, commentText.getText().toString(), newTodayEntity.getNewsType(), oldTodayEntity.getId(), new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        // On success the hint goes back to the default, the keyboard is hidden,
                        // and getCommentList reloads both lists so the new comment appears.
                        commentText.setHint("说的什么...");
                        hideKeyboard();
                        getCommentList();
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {
                        // The keyboard is hidden on failure too. The typed text is then subject to
                        // the clearing done in onKeyboardChange and in the layout listener.
                        hideKeyboard();
                        ExceptionUtil.showDialog(context, httpClientEntity.getMessage());

                    }
                }, context);


                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the web view after the activity, pairing with the pause in onPause.
        webViewNew.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any playing JCVideoPlayer video and pauses the web view until
        // onResume.
        JCVideoPlayer.releaseAllVideos();
        webViewNew.onPause();
    }

    /**
     * Fills the toolbar from the server detail and starts loading its page. The dialog from init
     * closes when the web view reports onFinish.
     */
    @Override
    public void onDetailSuccess(TodayEntity todayEntity) {
        this.newTodayEntity = todayEntity;
        // Loading starts here, so the web view's onFinish, which reveals frameContent, can only
        // follow a successful detail.
        webViewNew.loadUrl(todayEntity.getDetailUrl());
        textviewCommentNum.setText(todayEntity.getComments() + "");
        textviewPraiseNum.setText(todayEntity.getLikes() + "");
        textviewCollectNum.setText(todayEntity.getCollects() + "");
        // Draws both toolbar icons from the server flags, so they match the labels set just above.
        updatePraiseImage(todayEntity.getIsLikes());
        updateCollectImage(todayEntity.getIsLollects());
    }

    @Override
    public void onDetailError(HttpClientEntity httpClientEntity) {
        // No page will load, so the content is shown and the dialog closed here.
        frameContent.setVisibility(View.VISIBLE);
        // Guarded for the same reason as in onFinish: the field is null once onDestroy has run.
        if (progressDialogView != null) {
            progressDialogView.dismiss();
        }
        // Shows the server's error. newTodayEntity stays null, so praise, collect, share and send
        // keep doing nothing.
        ExceptionUtil.showDialog(context, httpClientEntity);
    }

    /**
     * Keyboard up makes the cursor appear. Keyboard down resets the reply target, text and hint,
     * so the next comment is top-level unless a row is tapped again.
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (isShow) {
            commentText.setCursorVisible(true);
        } else {
            commentId = null;
            commentText.setText("");
            commentText.setHint("说的什么...");
            commentText.setCursorVisible(false);
        }
    }

    /**
     * Dismisses the loading dialog in case the screen closes before the page or the error arrives,
     * then drops the reference so the late callbacks skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialogView != null) {
            progressDialogView.dismiss();
            progressDialogView = null;
        }
    }
}
