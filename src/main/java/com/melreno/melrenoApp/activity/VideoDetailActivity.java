/*
 * Shows one video's detail page: it plays the video, shows its comment, like and favourite counts,
 * and lists hot and latest comments, each with a like button and tap-to-reply. init reads the
 * VideoEntity passed through start, asks VideoPresenter for full details (which come back through
 * onSuccess or onError), wires the click and keyboard listeners, builds both comment adapters and
 * loads the comments through getCommentList. Both lists share commentId and commentNickName:
 * tapping a row sets them so the next send posts a reply, and a successful send or a hidden
 * keyboard clears them. Likes and favourites change the local entity and the counts only after the
 * server call succeeds. onResume and onPause register and release the accelerometer listener that
 * drives automatic full screen.
 */
package com.melreno.melrenoApp.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.CompatBaseActivity;
import com.melreno.melrenoApp.adapter.CommonAdapter;
import com.melreno.melrenoApp.adapter.ViewHolder;
import com.melreno.melrenoApp.entity.AllCommentEntity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.ResCommentEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.fragment.UserSubFragment;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.presenter.NewsPresenter;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.presenter.VideoPresenter;
import com.melreno.melrenoApp.util.DateUtil;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.SharesdkUtil;
import com.melreno.melrenoApp.util.StringUtil;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.util.Util;
import com.melreno.melrenoApp.view.MyListView;
import com.melreno.melrenoApp.viewinterface.KeyboardChangeListener;
import com.melreno.melrenoApp.viewinterface.RequestListener;
import com.melreno.melrenoApp.viewinterface.VideoDetailView;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailActivity extends CompatBaseActivity implements View.OnClickListener, VideoDetailView, KeyboardChangeListener.KeyBoardListener {
    //登录
    private static final int LOGIN = 1000;

    /**
     * Intent extra key under which start stores the VideoEntity and init reads it back.
     */
    public static final String VIDEO_ENTITY = "videoEntity";

    ///user center
    private UserCenterPresenter userCenterPresenter = new UserCenterPresenter();
    /**
     * Backing list of the latest-comments adapter; getCommentList clears and refills this same
     * object, so the adapter, the row like handlers and the row-tap handler, which all index into
     * it by position, see the same entries.
     */
    private List<ResCommentEntity> listComments = new ArrayList<>();
    /**
     * Latest-comments adapter built in init over listComments; getCommentList pushes new data into
     * it.
     */
    private CommonAdapter commonAdapter;

    /**
     * 新闻点赞，收藏，评论
     */
    private NewsPresenter newsPresenter = new NewsPresenter();

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.btn_back)
    ImageButton butBack;

    /**
     * Starts as the entity from the Intent and is replaced by the fuller one passed to onSuccess;
     * the like, favourite, share, comment and comment-list code all read this field, so each acts
     * on whichever entity is current.
     */
    private VideoEntity videoEntity;

    @BindView(R.id.vpVideo)
    JCVideoPlayerStandard vpVideo;

    @BindView(R.id.textVideoTitle)
    TextView textVideoTitle;

    @BindView(R.id.textTime)
    TextView textTime;

    /**
     * 评论
     */
    @BindView(R.id.textviewCommentNum)
    TextView textviewCommentNum;

    /**
     * 点赞
     */
    @BindView(R.id.textviewPraiseNum)
    TextView textviewPraiseNum;

    /**
     * 收藏
     */
    @BindView(R.id.textviewCollectNum)
    TextView textviewCollectNum;

    @BindView(R.id.imageViewPraise)
    ImageView imageViewPraise;

    @BindView(R.id.imageViewCollect)
    ImageView imageViewCollect;

    @BindView(R.id.linearShare)
    LinearLayout linearShare;

    /**
     * Created in init and used only by the share click.
     */
    private SharesdkUtil sharesdkUtil;

    @BindView(R.id.commentText)
    EditText commentText;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.sendComment)
    ImageButton sendComment;

    //键盘监听
    private KeyboardChangeListener mKeyboardChangeListener;

    //评论Id
    private String commentId = null;

    //评论昵称
    private String commentNickName;

    //最新评论ListView
    @BindView(R.id.commentList)
    MyListView commentList;

    ///最新评论整页
    @BindView(R.id.frameComment)
    FrameLayout frameComment;

    //热门评论view
    @BindView(R.id.linearHotComment)
    LinearLayout linearHotComment;

    //热门评论ListView
    @BindView(R.id.hotCommentlist)
    MyListView hotCommentlist;

    //无评论
    @BindView(R.id.linearNoComment)
    LinearLayout linearNoComment;
    ///热门评论
    private List<ResCommentEntity> hotListComments = new ArrayList<>();

    //热门评论适配器
    private CommonAdapter<ResCommentEntity> hotCommonAdapter;

    /**
     * Launches this screen for one video; init reads the extra back with getSerializableExtra and
     * casts it, so the entity must arrive as a Serializable VideoEntity.
     */
    public static void start(VideoEntity videoEntity, Context context) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(VIDEO_ENTITY, videoEntity);
        context.startActivity(intent);
    }

    /**
     * Fetched in init and used by onResume and onPause to attach and detach the auto-fullscreen
     * listener.
     */
    SensorManager sensorManager;
    /**
     * Player-library listener that is fed accelerometer events while the activity is resumed.
     */
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    /**
     * Created in init; used there and again after a successful login to fetch the video's details.
     */
    private VideoPresenter videoPresenter;
    @Override
    protected int getContentView() {
        // Layout that supplies every @BindView field above.
        return R.layout.activity_video_detail;
    }

    @Override
    protected void init() {
        // onResume uses both sensor fields, so they must be set here before the activity first
        // resumes.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

        // May be null if the extra is missing.
        videoEntity = (VideoEntity) getIntent().getSerializableExtra(VIDEO_ENTITY);
        videoPresenter = new VideoPresenter(context);
        // The detail fetch is skipped when there is no entity or its id is empty; then onSuccess
        // never runs, so the player is never set up and the like and favourite buttons get no
        // click listener.
        if (videoEntity != null && !StringUtil.isEmptyString(videoEntity.getId())) {
            videoPresenter.getVideoInfo(videoEntity.getId(), this);
        }

        sharesdkUtil = new SharesdkUtil(context);

        // Fixed header text for this screen.
        textTitle.setText("视频详情");

        butBack.setOnClickListener(this);

        sendComment.setOnClickListener(this);

        linearShare.setOnClickListener(this);

        //键盘监听
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        // Keyboard show and hide events arrive in onKeyboardChange, which toggles the cursor and
        // resets the reply state.
        mKeyboardChangeListener.setKeyBoardListener(this);

        // The cursor stays hidden until the field is tapped or the keyboard reports it is shown.
        commentText.setCursorVisible(false);

        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentText.setCursorVisible(true);
            }
        });

        // Both callbacks first clear the translucent-status and system-bar-background window
        // flags; after that, leaving full screen tints the status bar black and entering it uses
        // R.color.tran.
        vpVideo.setFullScreenListener(new JCVideoPlayer.FullScreenListener() {
            @Override
            public void onBackScreen() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // tintManager is not declared here, so it comes from the base activity.
                tintManager.setStatusBarTintColor(getResources().
                        getColor(R.color.black));
            }

            @Override
            public void onFullScreen() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置通知栏颜色
                tintManager.setStatusBarTintColor(getResources().
                        getColor(R.color.tran));
            }
        });

        // Binds latest comments. getView is overridden only to save the row position in a field
        // before delegating; getConvert reads that field to tag the like button, which relies on
        // CommonAdapter.getView calling getConvert for the same row within that call.
        commonAdapter = new CommonAdapter<ResCommentEntity>(listComments, context, R.layout.new_detail_comment_item) {

            private int position;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                this.position = position;
                return super.getView(position, convertView, parent);
            }

            CircleImageView circleImageView;

            @Override
            public void getConvert(ViewHolder viewHolder, ResCommentEntity resCommentEntity) {
                // The name field is set again below with the commenter's nickname, and that later
                // value is what remains.
                viewHolder.setText(R.id.nameTextView, resCommentEntity.getParentNickname());
                circleImageView = viewHolder.getView(R.id.fragment_user_centre_user_photo);
                if (!TextUtils.isEmpty(resCommentEntity.getCommentImageUrl())) {
                    // A non-empty image path is appended to HttpClient.urlLoadImage and loaded
                    // with SOURCE disk caching; an empty or null path falls back to the bundled
                    // default avatar.
                    Glide.with(context).load(HttpClient.urlLoadImage + resCommentEntity.getCommentImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(circleImageView);
                } else {
                    Glide.with(context).load(R.mipmap.fragment_user_centre_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(circleImageView);
                }
                viewHolder.setText(R.id.nameTextView, resCommentEntity.getCommentNickname());
                viewHolder.setText(R.id.textComment, resCommentEntity.getCommentContext());
                // Concatenating with "" turns the int like count into text.
                viewHolder.setText(R.id.textPraise, "" + resCommentEntity.getLikes());

                // Builds relative day strings in yyyy-MM-dd by stepping a Calendar back one day
                // and then one more. For example, a comment created two days ago at 09:05 shows
                // the day-before-yesterday label plus "09:05"; an older one from this year shows
                // only month and day, and one from an earlier year shows the full year-month-day.
                try {
                    Date date = new Date();
                    String today = DateUtil.dateToString(date, "yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);
                    String yesterday = DateUtil.dateToString(cal.getTime(), "yyyy-MM-dd");
                    cal.add(Calendar.DATE, -1);
                    String theDayBeforeYesterday = DateUtil.dateToString(cal.getTime(), "yyyy-MM-dd");


                    // Matching uses contains on the date prefix, so getCommentCreateTime must hold
                    // a "yyyy-MM-dd HH:mm:ss" string; it is then parsed with that full pattern and
                    // only HH:mm is kept.
                    if (resCommentEntity.getCommentCreateTime().contains(today)) {
                        viewHolder.setText(R.id.textTime, "今天 " + DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                    } else if (resCommentEntity.getCommentCreateTime().contains(yesterday)) {
                        viewHolder.setText(R.id.textTime, "昨天 " + DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                    } else if (resCommentEntity.getCommentCreateTime().contains(theDayBeforeYesterday)) {
                        viewHolder.setText(R.id.textTime, "前天 " + DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                    } else {
                        try {
                            // For dates outside the last three days, the year part of the creation
                            // time is compared with the current year to choose between MM-dd and
                            // yyyy-MM-dd.
                            String createYear = DateUtil.stringToStr(resCommentEntity.getCommentCreateTime(), "yyyy");
                            String nowYear = DateUtil.dateToString(date, "yyyy");
                            if (createYear.equals(nowYear)) {
                                viewHolder.setText(R.id.textTime, DateUtil.stringToStr(resCommentEntity.getCommentCreateTime(), "MM-dd"));
                            } else {
                                viewHolder.setText(R.id.textTime, DateUtil.stringToStr(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd"));
                            }
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (ParseException e1) {
                    // A ParseException is only printed, and textTime is not set on that path.
                    e1.printStackTrace();
                }

                LinearLayout commentlinearLayout = viewHolder.getView(R.id.parentCommentLinear);
                // The quoted parent block is shown only when the parent content is not empty;
                // setting visibility in both branches keeps a reused row from still showing an
                // earlier comment's parent.
                if (!StringUtil.isEmptyString(resCommentEntity.getParentContext())) {

                    commentlinearLayout.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.textParentName, resCommentEntity.getParentNickname() + ":");
                    viewHolder.setText(R.id.textParentContent, resCommentEntity.getParentContext());
                } else {
                    commentlinearLayout.setVisibility(View.GONE);
                }

                ImageView imageViewPraise = viewHolder.getView(R.id.imageViewPraise);
                // Any isLikes value other than 0 shows the checked icon.
                imageViewPraise.setImageResource(resCommentEntity.getIsLikes() == 0 ?
                        R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);

                // The tag carries the row position into the click handler, which looks the entity
                // up again in listComments when tapped.
                imageViewPraise.setTag(position);
                imageViewPraise.setOnClickListener(new View.OnClickListener() {
                    private ImageView imageView;

                    @Override
                    public void onClick(View v) {
                        imageView = (ImageView) v;
                        int position = (int) v.getTag();
                        // The lookup happens at click time, so it reads whatever listComments
                        // holds at that index now.
                        final ResCommentEntity resCommentEntity = listComments.get(position);
                        // A comment whose flag equals LIKE is not yet liked and gets a praise
                        // request; any other value gets a cancel request. The flag and count
                        // change only in onSuccess.
                        if (resCommentEntity.getIsLikes() == TodayEntity.Like.LIKE.getValue()) {
                            // judge isLikes flag
                            newsPresenter.praise(8, listComments.get(position).getCommentId() + "", context, new RequestListener() {
                                @Override
                                public void onSuccess(String result) {
                                    // On success the count goes up by one, e.g. 4 becomes 5, and
                                    // the flag becomes LIKED; the clicked icon is recomputed with
                                    // the same zero test used at bind time, and the count is
                                    // written through the viewHolder captured when the row was
                                    // bound.
                                    resCommentEntity.setLikes(resCommentEntity.getLikes() + 1);
                                    resCommentEntity.setIsLikes(TodayEntity.Like.LIKED.getValue());
                                    imageView.setImageResource(resCommentEntity.getIsLikes() == 0 ?
                                            R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                                    viewHolder.setText(R.id.textPraise, "" + resCommentEntity.getLikes());

                                }

                                @Override
                                public void onError(HttpClientEntity httpClientEntity) {
                                    // On failure nothing local changes; only an error dialog is
                                    // shown.
                                    ExceptionUtil.showDialog(context, httpClientEntity);

                                }
                            });
                        } else {
                            newsPresenter.cancelPraise(8, listComments.get(position).getCommentId() + "", context, new RequestListener() {
                                @Override
                                public void onSuccess(String result) {
                                    // The reverse of praise: the count drops by one, e.g. 5
                                    // becomes 4, and the flag returns to LIKE.
                                    resCommentEntity.setLikes(resCommentEntity.getLikes() - 1);
                                    resCommentEntity.setIsLikes(TodayEntity.Like.LIKE.getValue());
                                    imageView.setImageResource(resCommentEntity.getIsLikes() == 0 ?
                                            R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                                    viewHolder.setText(R.id.textPraise, "" + resCommentEntity.getLikes());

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

        // The list is empty here and is filled later by getCommentList's callback.
        commentList.setAdapter(commonAdapter);

        // Tapping a latest comment makes it the reply target: its id (as a string) and nickname
        // are stored, the hint shows the nickname, and the field takes focus with the keyboard.
        // The next send passes this commentId, and it stays set until a send succeeds or the
        // keyboard hides.
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoDetailActivity.this.commentId = listComments.get(position).getCommentId() + "";
                VideoDetailActivity.this.commentNickName = listComments.get(position).getCommentNickname();
                commentText.setHint("回复:" + commentNickName);
                commentText.requestFocus();
                commentText.setFocusable(true);
                commentText.setFocusableInTouchMode(true);
                showKeyboard();
            }
        });

        /*************热门评论********************************************************************/
        initHotComment();
        // initHotComment runs first so that hotCommonAdapter exists before getCommentList's
        // callback fills it.
        getCommentList();
    }

    /**
     * 初始化热门评论
     */
    private void initHotComment() {
        // Works like the latest-comments adapter, with these differences: the hot_comment row
        // layout, a section label on the first row only, no divider on the last row, Glide calls
        // that skip the memory cache, and the parent name shown without a trailing colon.
        hotCommonAdapter = new CommonAdapter<ResCommentEntity>(hotListComments, context, R.layout.hot_comment) {

            private int position;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Same position-saving trick as the latest list; getConvert below uses it for the
                // label, divider and like-button tag.
                this.position = position;
                return super.getView(position, convertView, parent);
            }

            CircleImageView circleImageView;

            @Override
            public void getConvert(ViewHolder viewHolder, ResCommentEntity resCommentEntity) {
                LinearLayout linearLabel = viewHolder.getView(R.id.linearLabel);
                // With three hot comments, only row 0 shows the label and rows 1 and 2 hide it.
                if (position == 0) {
                    linearLabel.setVisibility(View.VISIBLE);
                } else {
                    linearLabel.setVisibility(View.GONE);
                }

                // The divider is hidden only on the last row, e.g. index 2 of three; the size
                // check keeps an empty list from matching index -1.
                if (hotListComments.size() > 0 && position == hotListComments.size() - 1) {
                    viewHolder.getView(R.id.line).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.line).setVisibility(View.VISIBLE);
                }

                // Overwritten below by the commenter's nickname, as in the latest list.
                viewHolder.setText(R.id.nameTextView, resCommentEntity.getParentNickname());

                circleImageView = viewHolder.getView(R.id.fragment_user_centre_user_photo);

                if (!TextUtils.isEmpty(resCommentEntity.getCommentImageUrl())) {
                    // A non-empty image path is appended to HttpClient.urlLoadImage; otherwise the
                    // default avatar is used.
                    Glide.with(VideoDetailActivity.this).load(HttpClient.urlLoadImage + resCommentEntity.getCommentImageUrl())
                            .skipMemoryCache(true).into(circleImageView);
                } else {
                    Glide.with(context).load(R.mipmap.fragment_user_centre_default).skipMemoryCache(true).into(circleImageView);
                }

                viewHolder.setText(R.id.nameTextView, resCommentEntity.getCommentNickname());
                viewHolder.setText(R.id.textComment, resCommentEntity.getCommentContext());
                viewHolder.setText(R.id.textPraise, "" + resCommentEntity.getLikes());

                try {
                    Date date = new Date();
                    String today = DateUtil.dateToString(date, "yyyy-MM-dd");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -1);
                    String yesterday = DateUtil.dateToString(cal.getTime(), "yyyy-MM-dd");
                    cal.add(Calendar.DATE, -1);
                    String theDayBeforeYesterday = DateUtil.dateToString(cal.getTime(), "yyyy-MM-dd");


                    // Same today, yesterday, day-before-yesterday, this-year and older formatting
                    // as the latest list.
                    if (resCommentEntity.getCommentCreateTime().contains(today)) {
                        viewHolder.setText(R.id.textTime, "今天 " + DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                    } else if (resCommentEntity.getCommentCreateTime().contains(yesterday)) {
                        viewHolder.setText(R.id.textTime, "昨天 " + DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                    } else if (resCommentEntity.getCommentCreateTime().contains(theDayBeforeYesterday)) {
                        viewHolder.setText(R.id.textTime, "前天 " + DateUtil.dateToString(DateUtil.stringToDate(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
                    } else {
                        try {
                            String createYear = DateUtil.stringToStr(resCommentEntity.getCommentCreateTime(), "yyyy");
                            String nowYear = DateUtil.dateToString(date, "yyyy");
                            if (createYear.equals(nowYear)) {
                                viewHolder.setText(R.id.textTime, DateUtil.stringToStr(resCommentEntity.getCommentCreateTime(), "MM-dd"));
                            } else {
                                viewHolder.setText(R.id.textTime, DateUtil.stringToStr(resCommentEntity.getCommentCreateTime(), "yyyy-MM-dd"));
                            }
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (ParseException e1) {
                    // A ParseException is only printed, and textTime is not set on that path.
                    e1.printStackTrace();
                }

                LinearLayout commentlinearLayout = viewHolder.getView(R.id.parentCommentLinear);
                // The parent block shows only when there is parent content, with the nickname
                // shown without the colon used in the latest list.
                if (!StringUtil.isEmptyString(resCommentEntity.getParentContext())) {

                    commentlinearLayout.setVisibility(View.VISIBLE);
                    viewHolder.setText(R.id.textParentName, resCommentEntity.getParentNickname());
                    viewHolder.setText(R.id.textParentContent, resCommentEntity.getParentContext());
                } else {
                    commentlinearLayout.setVisibility(View.GONE);


                }

                ImageView imageViewPraise = viewHolder.getView(R.id.imageViewPraise);
                // Any isLikes value other than 0 shows the checked icon.
                imageViewPraise.setImageResource(resCommentEntity.getIsLikes() == 0 ?
                        R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);

                // As in the latest list, the tag lets the click handler find the entity again,
                // here in hotListComments.
                imageViewPraise.setTag(position);
                imageViewPraise.setOnClickListener(new View.OnClickListener() {
                    private ImageView imageView;

                    @Override
                    public void onClick(View v) {
                        imageView = (ImageView) v;
                        int position = (int) v.getTag();
                        final ResCommentEntity resCommentEntity = hotListComments.get(position);
                        // Same toggle rule as the latest list: a LIKE flag sends praise, and
                        // anything else sends a cancel.
                        if (resCommentEntity.getIsLikes() == TodayEntity.Like.LIKE.getValue()) {
                            // judge isLikes flag
                            newsPresenter.praise(8, hotListComments.get(position).getCommentId() + "", context, new RequestListener() {
                                @Override
                                public void onSuccess(String result) {
                                    // On success, e.g. 7 likes become 8 and the flag becomes LIKED
                                    // before the icon and count are refreshed.
                                    resCommentEntity.setLikes(resCommentEntity.getLikes() + 1);
                                    resCommentEntity.setIsLikes(TodayEntity.Like.LIKED.getValue());
                                    imageView.setImageResource(resCommentEntity.getIsLikes() == 0 ?
                                            R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                                    viewHolder.setText(R.id.textPraise, "" + resCommentEntity.getLikes());

                                }

                                @Override
                                public void onError(HttpClientEntity httpClientEntity) {
                                    ExceptionUtil.showDialog(context, httpClientEntity);

                                }
                            });
                        } else {
                            newsPresenter.cancelPraise(8, hotListComments.get(position).getCommentId() + "", context, new RequestListener() {
                                @Override
                                public void onSuccess(String result) {
                                    // On success, e.g. 8 likes become 7 and the flag returns to
                                    // LIKE.
                                    resCommentEntity.setLikes(resCommentEntity.getLikes() - 1);
                                    resCommentEntity.setIsLikes(TodayEntity.Like.LIKE.getValue());
                                    imageView.setImageResource(resCommentEntity.getIsLikes() == 0 ?
                                            R.mipmap.icon_praise_normal : R.mipmap.icon_praise_checked);
                                    viewHolder.setText(R.id.textPraise, "" + resCommentEntity.getLikes());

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

        // Tapping a hot comment sets the same shared reply target as a latest-comment tap, so
        // whichever list was tapped last decides the reply.
        hotCommentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoDetailActivity.this.commentId = hotListComments.get(position).getCommentId() + "";
                VideoDetailActivity.this.commentNickName = hotListComments.get(position).getCommentNickname();
                commentText.setHint("回复:" + commentNickName);
                commentText.requestFocus();
                commentText.setFocusable(true);
                commentText.setFocusableInTouchMode(true);
                showKeyboard();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If the player handles the back press, the activity stays open.
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The accelerometer listener is attached only while resumed; onPause detaches it, so
        // rotation-driven full screen works only while the screen is visible.
        Sensor accelerometerSensor =
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener);
        // Leaving the screen also stops and releases every player instance.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click this activity registered for: send, like, favourite, share and
        // back.
        switch (v.getId()) {
            //评论
            case R.id.sendComment:
                // A logged-out user is sent to LoginActivity with the LOGIN request code, and the
                // send stops; onActivityResult reloads the data after a successful login.
                if (!UserInfoEntity.getInstance().isWheTherLoginSucceed()) {
                    LoginActivity.startForResult(this, LOGIN);
                    break;
                }

                // Text that StringUtil counts as empty shows a prompt and sends nothing.
                if (StringUtil.isEmptyString(commentText.getText().toString())) {
                    ExceptionUtil.showDialog(context, "请填写回复内容");
                    break;
                }
                // commentId is null unless a comment row was tapped, in which case it holds that
                // row's id and the request is posted as a reply.
                newsPresenter.commentSubmit(commentId, commentText.getText().toString(), 7, videoEntity.getId(), new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        // After a successful send, the reply target, text and hint are reset, the
                        // keyboard is hidden and both lists reload; the comment count text is not
                        // changed here.
                        commentId = null;
                        commentText.setText("");
                        commentText.setHint("说的什么...");
                        hideKeyboard();
                        getCommentList();

                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {

                        // On failure, the keyboard is hidden and the server message is shown.
                        hideKeyboard();
                        ExceptionUtil.showDialog(context, httpClientEntity.getMessage());

                    }
                }, context);
                break;

            // This listener is attached only in onSuccess, so taps before the details arrive do
            // nothing. The video toggles like the comments do: for example, 10 likes with a LIKE
            // flag become 11 and LIKED once the request succeeds.
            case R.id.imageViewPraise:

                if (videoEntity.getIsLikes() == TodayEntity.Like.LIKE.getValue()) {

                    newsPresenter.newsLike(context, videoEntity.getId(), 7, new RequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            videoEntity.setIsLikes(TodayEntity.Like.LIKED.getValue());
                            videoEntity.setLikes(videoEntity.getLikes() + 1);
                            textviewPraiseNum.setText("" + videoEntity.getLikes());

                            // LIKED is passed directly, which matches the flag just stored.
                            updatePraiseImage(TodayEntity.Like.LIKED.getValue());

                        }

                        @Override
                        public void onError(HttpClientEntity httpClientEntity) {
                            ExceptionUtil.showDialog(context, httpClientEntity.getMessage());
                        }
                    });

                } else {
                    newsPresenter.cancelNewsLike(context, videoEntity.getId(), 7, new RequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            videoEntity.setIsLikes(TodayEntity.Like.LIKE.getValue());
                            // After a successful cancel, e.g. 11 likes go back to 10 and the flag
                            // returns to LIKE before the icon refreshes.
                            videoEntity.setLikes(videoEntity.getLikes() - 1);
                            textviewPraiseNum.setText("" + videoEntity.getLikes());
                            updatePraiseImage(videoEntity.getIsLikes());
                        }

                        @Override
                        public void onError(HttpClientEntity httpClientEntity) {
                            ExceptionUtil.showDialog(context, httpClientEntity.getMessage());
                        }
                    });

                }

                break;
            case R.id.imageViewCollect:

                // The favourite flag uses its own COLLECT and COLLECTED values; a COLLECT flag
                // means not yet favourited and sends an add request.
                if (videoEntity.getIsLollects() == TodayEntity.Collect.COLLECT.getValue()) {

                    newsPresenter.newsFavorite(context, videoEntity.getId(), 7, new RequestListener() {
                        @Override
                        public void onSuccess(String result) {

                            videoEntity.setIsLollects(TodayEntity.Collect.COLLECTED.getValue());
                            // On success, e.g. 3 favourites become 4 and the icon switches to the
                            // checked image.
                            videoEntity.setCollects(videoEntity.getCollects() + 1);
                            textviewCollectNum.setText("" + videoEntity.getCollects());
                            updateCollectImage(videoEntity.getIsLollects());
                        }

                        @Override
                        public void onError(HttpClientEntity httpClientEntity) {
                            ExceptionUtil.showDialog(context, httpClientEntity.getMessage());
                        }
                    });

                } else {
                    newsPresenter.cancelNewsFavorite(context, videoEntity.getId(), 7, new RequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            videoEntity.setIsLollects(TodayEntity.Collect.COLLECT.getValue());
                            // On a successful removal, e.g. 4 favourites drop back to 3.
                            videoEntity.setCollects(videoEntity.getCollects() - 1);
                            textviewCollectNum.setText("" + videoEntity.getCollects());
                            updateCollectImage(videoEntity.getIsLollects());

                        }

                        @Override
                        public void onError(HttpClientEntity httpClientEntity) {
                            ExceptionUtil.showDialog(context, httpClientEntity.getMessage());
                        }
                    });

                }


                break;
            case R.id.linearShare:
                // Share is offered only when the fluent MP4 address passes SystemUtil.isNull; the
                // cover image URL is built from HttpClient.url.
                if (!SystemUtil.isNull(videoEntity.getFluentMp4Addr()))
                    sharesdkUtil.showShare(v, videoEntity.getName(),
                            HttpClient.url + videoEntity.getCoverImageUrl(),
                            videoEntity.getFluentMp4Addr(), videoEntity.getName());
                break;
            // Closes this screen directly, without first asking the player about the back press.
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, the video details are fetched again so the like and favourite
        // icons reflect the logged-in user, and the comments reload.
        if (requestCode == LOGIN && resultCode == LoginActivity.LOGIN_SUCCESS) {
            videoPresenter.getVideoInfo(videoEntity.getId(), this);

            getCommentList();
        }
    }

    /**
     * Requests this video's comments from the presenter, passing 1, the same 7 used for comment
     * submit and likes, and the video id, then updates the hot list, the latest list and the
     * no-comment view. Each list that has entries gets its backing list replaced, its adapter
     * notified and its height recomputed from its children with Util.
     */
    private void getCommentList() {
        userCenterPresenter.getCommentList(context, 1, new UserSubFragment.UserView<AllCommentEntity>() {
            @Override
            public void onSuccess(AllCommentEntity allCommentEntity) {
                ///热门评论
                if (allCommentEntity.getHotCommentList() != null && allCommentEntity.getHotCommentList().size() > 0) {
                    // The hot section and its list are shown only when the hot list is non-null
                    // and non-empty.
                    linearHotComment.setVisibility(View.VISIBLE);
                    hotCommentlist.setVisibility(View.VISIBLE);
                    // The same list object is cleared and refilled rather than swapped, because
                    // the adapter and click handlers hold this reference.
                    hotListComments.clear();
                    hotListComments.addAll(allCommentEntity.getHotCommentList());
                    hotCommonAdapter.setListDatas(hotListComments);
                    hotCommonAdapter.notifyDataSetChanged();

                    // Height is recomputed after the data change so the list is sized to its new
                    // rows.
                    Util.setListViewHeightBasedOnChildren(hotCommentlist);

                } else {
                    // An empty or missing hot list hides the section but leaves the old entries in
                    // hotListComments.
                    linearHotComment.setVisibility(View.GONE);
                    hotCommentlist.setVisibility(View.GONE);
                }

                ///最新评论
                if (allCommentEntity.getCommentList() != null && allCommentEntity.getCommentList().size() > 0) {
                    // The latest section follows the same rule as the hot one.
                    frameComment.setVisibility(View.VISIBLE);
                    listComments.clear();
                    listComments.addAll(allCommentEntity.getCommentList());
                    commonAdapter.setListDatas(listComments);
                    commonAdapter.notifyDataSetChanged();

                    Util.setListViewHeightBasedOnChildren(commentList);

                } else {
                    // An empty or missing latest list hides the section but leaves the old entries
                    // in listComments.
                    frameComment.setVisibility(View.GONE);
                }

                if ((allCommentEntity.getCommentList() == null || allCommentEntity.getCommentList().isEmpty())
                && (allCommentEntity.getHotCommentList() == null || allCommentEntity.getHotCommentList().isEmpty())) {
                    // The no-comment view shows only when both lists are null or empty; one
                    // non-empty list is enough to hide it.
                    linearNoComment.setVisibility(View.VISIBLE);
                } else {
                    linearNoComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                // The message is wrapped in an HttpClientEntity to use the same dialog call as the
                // other network errors.
                HttpClientEntity httpClientEntity = new HttpClientEntity();
                httpClientEntity.setMessage(message);
                ExceptionUtil.showDialog(context, httpClientEntity);
            }
        }, 7, videoEntity.getId());
    }


    /**
     * Only the LIKE value shows the plain icon; any other value shows the checked one. These
     * drawables differ from the ones used on comment rows.
     */
    private void updatePraiseImage(int isLike) {
        imageViewPraise.setImageResource(isLike == TodayEntity.Like.LIKE.getValue() ?
                R.mipmap.praise : R.mipmap.praise_checked);
    }

    /**
     * Only the COLLECT value shows the plain icon; any other value shows the checked one.
     */
    private void updateCollectImage(int isCollect) {
        imageViewCollect.setImageResource(isCollect == TodayEntity.Collect.COLLECT.getValue() ?
                R.mipmap.collect : R.mipmap.collect_checked);
    }

    /*********************VideoDetailView****************************/

    @Override
    public void onSuccess(VideoEntity videoEntity) {
        // If the fetched entity has no cover, the cover from the Intent entity is kept; this must
        // happen before the field is replaced below, while this.videoEntity still holds the old
        // entity.
        if (TextUtils.isEmpty(videoEntity.getCoverImageUrl())) {
            videoEntity.setCoverImageUrl(this.videoEntity.getCoverImageUrl());
        }
        this.videoEntity = videoEntity;
        // The player is configured only here, so a failed or skipped fetch leaves it without a
        // source.
        vpVideo.setUp(videoEntity.getFluentMp4Addr()
                , JCVideoPlayer.SCREEN_LAYOUT_LIST, videoEntity.getName());
        vpVideo.titleTextView.setTextSize(16);
        vpVideo.seekToInAdvance = 3;
        vpVideo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cover path is appended to HttpClient.urlLoadImage and drawn as the player thumbnail.
        Glide.with(context).load(HttpClient.urlLoadImage + videoEntity.getCoverImageUrl()).skipMemoryCache(true)
                .into(vpVideo.thumbImageView);
        textVideoTitle.setText(videoEntity.getName());

        // Parsing the creation time with the date-only pattern drops the time part, so the
        // comparison works by day: a video created today at 14:30 shows "14:30", and one from any
        // other day shows its yyyy-MM-dd. If parsing fails, the label stays empty.
        String time = "";
        try {
            Date date = DateUtil.stringToDate(videoEntity.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
            Date day = DateUtil.stringToDate(videoEntity.getCreateTime(), "yyyy-MM-dd");
            if (day.equals(DateUtil.stringToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd"))) {
                time = DateUtil.dateToString(date, "HH:mm");
            } else {
                time = DateUtil.dateToString(date, "yyyy-MM-dd");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        textTime.setText(time);

        // The counts come from the fetched entity; later likes and favourites adjust these texts
        // locally.
        textviewCommentNum.setText("" + videoEntity.getComments());
        textviewPraiseNum.setText("" + videoEntity.getLikes());
        textviewCollectNum.setText("" + videoEntity.getCollects());


        // The like and favourite taps are enabled only once full details exist, because onClick
        // reads the flags of this entity.
        imageViewPraise.setOnClickListener(this);
        imageViewCollect.setOnClickListener(this);

        // The icons are set from the user's flags only when logged in; otherwise they keep
        // whatever the layout shows.
        if (UserInfoEntity.getInstance().isWheTherLoginSucceed()) {
            updatePraiseImage(videoEntity.getIsLikes());
            updateCollectImage(videoEntity.getIsLollects());
        }
    }

    @Override
    public void onError(String msg) {
        // A failed detail fetch only shows the message, and the player stays unset.
        ExceptionUtil.showDialog(context, msg);
    }

    /**
     * Called by mKeyboardChangeListener whenever the keyboard shows or hides.
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        if (isShow) {
            // The cursor is shown while the keyboard is up. It starts hidden in init, and a tap on
            // the field shows it too.
            commentText.setCursorVisible(true);
        } else {
            // When the keyboard hides, the reply target and the typed text are dropped and the
            // hint and hidden cursor are restored, so closing the keyboard abandons a draft.
            commentId = null;
            commentText.setText("");
            commentText.setHint("说的什么...");
            commentText.setCursorVisible(false);
        }
    }
}
