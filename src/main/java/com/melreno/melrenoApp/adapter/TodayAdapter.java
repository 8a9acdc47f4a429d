/*
 * Supplies the rows of a news list, with a banner carousel in place of row 3 when banner data
 * exists and otherwise a message card (news types 1 to 5) or a video card (type 7). Each getView
 * call inflates a new view and binds its children into the one shared viewHolder. initViewHolder
 * then fills those children from list, formats the creation time relative to today and attaches
 * click handlers. The favour and like handlers call NewsPresenter; on success they change the
 * TodayEntity inside list and call notifyDataSetChanged, so the counts redraw from the changed
 * data. Image taps open MediaActivity through toMediaActivity.
 */
package com.melreno.melrenoApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.MediaActivity;
import com.melreno.melrenoApp.activity.NewsDetailActivity;
import com.melreno.melrenoApp.activity.VideoDetailActivity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.presenter.NewsPresenter;
import com.melreno.melrenoApp.util.DateUtil;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.SharesdkUtil;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.view.BannerViewHorizontalScrollView;
import com.melreno.melrenoApp.viewinterface.RequestListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;

public class TodayAdapter extends BaseAdapter {

    private Context context;
    private List<TodayEntity> list;
    /**
     * Feeds the banner carousel; a non-empty list is what makes position 3 render as a banner.
     */
    private List<TodayEntity> bannerEntities;
    private BannerHorizontalScrollViewAdapter mAdapter;
    private BannerViewHorizontalScrollView mHorizontalScrollView;
    private LayoutInflater mLayoutInflater;
    private ImageOptions imageOptions;
    /**
     * A single holder shared by every row: getView overwrites all its fields for each row before
     * initViewHolder reads them, so its contents only describe the row most recently bound.
     */
    private ViewHolder viewHolder =new ViewHolder();
    private SharesdkUtil sharesdkUtil;
    /**
     * Sends the favour and like requests; its callbacks update list and trigger a redraw.
     */
    private NewsPresenter newsPresenter;

    public TodayAdapter(Context context, List<TodayEntity> list, List<TodayEntity> bannerEntities){
        this.context = context;
        this.list = list;
        this.bannerEntities = bannerEntities;
        mLayoutInflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果
                .setSquare(true)//显示成正方形
                .setCrop(true)//是否要裁剪
                .setSize(170,110)
                .setUseMemCache(true)
                .build();
        sharesdkUtil=new SharesdkUtil(context);
        newsPresenter=new NewsPresenter();
    }

    @Override
    public int getCount() {
        // Counts only list entries; the banner does not add a row, so at position 3 it is drawn
        // instead of list index 3.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // convertView is never reused, so every call inflates a fresh layout and binds a fresh set
        // of child views.
        View viewResource=null;
        // The banner is rebuilt on each call for position 3, with a new
        // BannerHorizontalScrollViewAdapter over bannerEntities.
        if(position==3 && bannerEntities.size()>0) {
            viewResource=mLayoutInflater.inflate(R.layout.banner_layout,null);
            mHorizontalScrollView=viewResource.findViewById(R.id.banner_scrollview);
            mHorizontalScrollView.setOnItemClickListener(new BannerViewHorizontalScrollView.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Here position is the tapped banner index, not the list row. Type 7 entries
                    // open the video screen, and all other types open the news detail screen.
                    if(bannerEntities.get(position).getNewsType() == 7){
                        VideoEntity videoEntity = new VideoEntity();
                        videoEntity.setId(bannerEntities.get(position).getId());
                        // The cover image URL is set only when there is at least one image;
                        // otherwise the VideoEntity carries just the id.
                        if(bannerEntities.get(position).getImageUrlList() != null && bannerEntities.get(position).getImageUrlList().size() > 0) {
                            videoEntity.setCoverImageUrl(bannerEntities.get(position).getImageUrlList().get(0).getCompressImageUrl());
                        }
                        VideoDetailActivity.start(videoEntity, context);
                    }else {
                        NewsDetailActivity.startActivity(context, bannerEntities.get(position));
                    }
                }
            });
            mAdapter=new BannerHorizontalScrollViewAdapter(context,bannerEntities);
            mHorizontalScrollView.initDatas(mAdapter);
        }else{
            // Every non-banner row uses the same layout, which holds both the message block and
            // the video block; initViewHolder shows one of them according to the news type.
            viewResource=mLayoutInflater.inflate(R.layout.today_fragment_item,null);
            viewHolder.llMessageRoot = viewResource.findViewById(R.id.today_fragment_item_message_root);
            viewHolder.linearNew = viewResource.findViewById(R.id.linearNew);
            viewHolder.tvMessageTitle = viewResource.findViewById(R.id.today_fragment_item_message_title);
            viewHolder.tvMessageContent = viewResource.findViewById(R.id.today_fragment_item_message_content);
            viewHolder.llMessageImgRoot = viewResource.findViewById(R.id.today_fragment_item_message_show_Image_layout);
            viewHolder.ivMessageImg1 = viewResource.findViewById(R.id.today_fragment_item_message_show_Image1);
            viewHolder.ivMessageImg2 = viewResource.findViewById(R.id.today_fragment_item_message_show_Image2);
            viewHolder.llMessageImgCount = viewResource.findViewById(R.id.today_fragment_item_message_image_value_layout);
            viewHolder.tvMessageImgCount = viewResource.findViewById(R.id.today_fragment_item_message_image_value);
            viewHolder.tvMessageDate = viewResource.findViewById(R.id.bottom_banner_date);
            viewHolder.ivMessagePraise = viewResource.findViewById(R.id.bottom_banner_praise_img);
            viewHolder.tvMessagePraiseCount = viewResource.findViewById(R.id.bottom_banner_praise_value);
            viewHolder.tvMessageReplyCount = viewResource.findViewById(R.id.bottom_banner_reply_value);
            viewHolder.ivMessageFavour = viewResource.findViewById(R.id.bottom_banner_favour_img);
            viewHolder.tvMessageFavourCount = viewResource.findViewById(R.id.bottom_banner_favour_value);
            viewHolder.llMessageShare = viewResource.findViewById(R.id.bottom_banner_share_layout);

            viewHolder.rlVideoRoot = viewResource.findViewById(R.id.today_fragment_item_video_root);
            viewHolder.ivVideoBottomImg = viewResource.findViewById(R.id.today_fragment_item_video_bottom_image);
            viewHolder.tvVideoTitle = viewResource.findViewById(R.id.today_fragment_item_video_title);
            viewHolder.tvVideoTag = viewResource.findViewById(R.id.today_fragment_item_video_tag);
            viewHolder.tvVideoTime = viewResource.findViewById(R.id.today_fragment_item_video_time);
            viewHolder.ivVideoPlay = viewResource.findViewById(R.id.today_fragment_item_message_show_Image1_play);

            // Must follow the findViewById calls above, because initViewHolder reads the views
            // just stored in the shared holder.
            initViewHolder(position);
        }

        return viewResource;
    }


    /**
     * 加载图片
     */
    private void loadImage(String picString,ImageView imageView,int num) {
        // picString is a path relative to HttpClient.urlLoadImage; Glide fetches the joined URL
        // and center-crops it into imageView.
        String stringUrl = HttpClient.urlLoadImage+picString;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(stringUrl).into(imageView);

    }

    private void initViewHolder(final int position){
        final TodayEntity entity=list.get(position);
        // Both branches below call size() on this list, so entries of type 1 to 5 or 7 need a
        // non-null image list.
        final List<TodayEntity.ImageUrlListBean> imageUrlList = list.get(position).getImageUrlList();
        // Types 1 to 5 are message cards. The video block is hidden and a tap on linearNew opens
        // the detail screen for this entry.
        if((list.get(position).getNewsType() == 1||list.get(position).getNewsType() == 2||list.get(position).getNewsType() == 3||list.get(position).getNewsType() == 4||list.get(position).getNewsType() == 5)) {//消息
            viewHolder.rlVideoRoot.setVisibility(View.GONE);
                viewHolder.linearNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsDetailActivity.startActivity(context,list.get(position));
                    }
                });

            viewHolder.llMessageRoot.setVisibility(View.VISIBLE);
            //显示title
            viewHolder.tvMessageTitle.setText(list.get(position).getTitle());
            //内容
            viewHolder.tvMessageContent.setText(list.get(position).getSynopsis());
            //日期
            String stringDate = list.get(position).getCreateTime();
            // Stays empty if parsing fails, which leaves the date label blank.
            String currentDateString = "";
            Date date = new Date();
            //今天的日期
            String todayDate = DateUtil.dateToString(date,"yyyy-MM-dd");
            //昨天的日期
            Calendar calendar = Calendar.getInstance();
            // Each add of -1 moves back one day from the current value, so after this line the
            // calendar holds yesterday and after the second add the day before yesterday.
            calendar.add(Calendar.DAY_OF_MONTH,-1);
            Date yesterdayDate = calendar.getTime();
            String yesterdayDateString = DateUtil.dateToString(yesterdayDate,"yyyy-MM-dd");
          //前天的日期
            calendar.add(Calendar.DAY_OF_MONTH,-1);
            Date dayBeforeYesterdayDate = calendar.getTime();
            String dayBeforeYesterdayDateString = DateUtil.dateToString(dayBeforeYesterdayDate,"yyyy-MM-dd");
            try {
                // createTime is matched by substring against yyyy-MM-dd strings, so it must
                // contain the date in that form. A createTime containing yesterday's date is shown
                // as "昨天 " followed by its HH:mm.
                if(stringDate.contains(todayDate)){
                    currentDateString = "今天 " + DateUtil.stringToStr(stringDate,"HH:mm");

                }else if(stringDate.contains(yesterdayDateString)){
                    currentDateString = "昨天 " + DateUtil.stringToStr(stringDate,"HH:mm");
                }else if(stringDate.contains(dayBeforeYesterdayDateString)){
                    currentDateString = "前天 " + DateUtil.stringToStr(stringDate,"HH:mm");
                }else {
                    // Older than two days: shown as MM-dd when the year equals the current year,
                    // and as the full yyyy-MM-dd otherwise.
                    try {
                        //判断是否是同年
                        String stringYear = DateUtil.stringToStr(stringDate,"yyyy");
                        //获取当前时间
                        String currentDateStringYear = DateUtil.dateToString(date,"yyyy");
                        if(stringYear.equals(currentDateStringYear)){
                            currentDateString = DateUtil.stringToStr(stringDate,"MM-dd");
                        }else {
                            currentDateString = DateUtil.stringToStr(stringDate,"yyyy-MM-dd");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // isLikes selects the praise icon: 0 shows the normal icon and any other value shows
            // the checked one.
            viewHolder.tvMessageDate.setText(currentDateString);
            //点赞 是否未点赞： 0：未点赞 1：已点赞
            viewHolder.ivMessagePraise.setImageResource(list.get(position).getIsLikes()==0?R.mipmap.icon_praise_normal:R.mipmap.icon_praise_checked);
            viewHolder.tvMessagePraiseCount.setText("" + list.get(position).getLikes());
            //评论
            viewHolder.tvMessageReplyCount.setText("" + list.get(position).getComments());
            //收藏 是否被收藏 0：未收藏 1：已收藏
            viewHolder.ivMessageFavour.setImageResource(list.get(position).getIsLollects()==0?R.mipmap.icon_favour_normal:R.mipmap.icon_favour_checked);
            //收藏的方法
            viewHolder.ivMessageFavour.setTag(R.string.favor_image,position);

            // Toggles the favourite state on the server, using request type 2 for both directions.
            viewHolder.ivMessageFavour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index comes from the tag set while binding, not from the enclosing
                    // parameter.
                    int position = (int) v.getTag(R.string.favor_image);
                    final TodayEntity todayEntity = list.get(position);
                    // isLollects 0 means not favourited, so the tap adds it; any other value
                    // cancels it.
                    if(todayEntity.getIsLollects() == 0){
                        newsPresenter.newsFavorite(context, todayEntity.getId(), 2, new RequestListener() {
                            @Override
                            public void onSuccess(String result) {
                                // The local entity changes only after the server succeeds: a count
                                // of 5 becomes 6 here and goes back to 5 on cancel.
                                // notifyDataSetChanged then rebinds the rows from list.
                                todayEntity.setIsLollects(1);
                                todayEntity.setCollects(todayEntity.getCollects()+1);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(HttpClientEntity httpClientEntity) {
                                ExceptionUtil.showDialog(context,httpClientEntity);
                            }
                        });
                    }else{
                        newsPresenter.cancelNewsFavorite(context, todayEntity.getId(), 2, new RequestListener() {
                            @Override
                            public void onSuccess(String result) {
                                todayEntity.setIsLollects(0);
                                todayEntity.setCollects(todayEntity.getCollects()-1);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(HttpClientEntity httpClientEntity) {
                                ExceptionUtil.showDialog(context,httpClientEntity);
                            }
                        });
                    }
                }
            });
          //收藏数
            viewHolder.tvMessageFavourCount.setText(""+list.get(position).getCollects());
            //图片
            final String [] images;
            // With no images, llMessageImgRoot keeps whatever visibility the layout gives it.
            if(imageUrlList.size()>0){
                images = new String[imageUrlList.size()];
                for(int i = 0;i <imageUrlList.size();i ++){
                    // The full image URLs go to the viewer, while the thumbnails below load the
                    // compressed URLs.
                    images[i] = imageUrlList.get(i).getImageUrl();
                }
                viewHolder.llMessageImgRoot.setVisibility(View.VISIBLE);
                //请求第一张图片
                loadImage(imageUrlList.get(0).getCompressImageUrl(), viewHolder.ivMessageImg1, position);
                viewHolder.ivMessageImg1.setTag(R.string.preview_image_1,list.get(position));
                viewHolder.ivMessageImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击查看的图片
                        TodayEntity todayEntity = (TodayEntity) v.getTag(R.string.preview_image_1);
                        //type : 1000   视频
                        toMediaActivity(todayEntity,images,0);
                    }
                });
                // Type 5 marks the first image as a video with a play overlay, and only that one
                // image is used.
                if(list.get(position).getNewsType() ==5){
                    viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.ivVideoPlay.setVisibility(View.GONE);
                }
                // A second thumbnail and the total image count appear only for two or more images
                // on a non-video entry. For example, 4 images show slots 0 and 1 with "4" in the
                // count label.
                if(imageUrlList.size()>=2 && list.get(position).getNewsType() !=5){
                    viewHolder.ivMessageImg2.setVisibility(View.VISIBLE);
                    //请求第二张图片
                    loadImage(imageUrlList.get(1).getCompressImageUrl(), viewHolder.ivMessageImg2, position);
                    viewHolder.ivMessageImg2.setTag(R.string.preview_image_2,list.get(position));
                    viewHolder.ivMessageImg2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击查看的图片
                            TodayEntity todayEntity = (TodayEntity) v.getTag(R.string.preview_image_2);
                            toMediaActivity(todayEntity,images,1);
                        }
                    });
                    viewHolder.llMessageImgCount.setVisibility(View.VISIBLE);
                    viewHolder.tvMessageImgCount.setText(imageUrlList.size()+"");
                }else{
                    //处理一张图片的情况
                    viewHolder.ivMessageImg2.setVisibility(View.VISIBLE);
                    // For one image or type 5, the second slot stays visible but is painted white,
                    // and the count label is hidden.
                    viewHolder.ivMessageImg2.setImageResource(R.color.white);
                    viewHolder.llMessageImgCount.setVisibility(View.GONE);
                }
            }
            //分享事件
            viewHolder.llMessageShare.setTag(position);
            viewHolder.llMessageShare.setOnClickListener(new View.OnClickListener() {//分享
                @Override
                public void onClick(View view){
                    // A missing tag shows a "分享失败" dialog and stops.
                    Object object = view.getTag();
                    if(object==null){
                        ExceptionUtil.showDialog(context,"分享失败");
                        return;
                    }
                    final int position=(int) view.getTag();

                    // Only entries with at least one image are shared, using the first compressed
                    // image as the icon; entries without images do nothing on tap.
                    if(list.get(position).getImageUrlList() != null && list.get(position).getImageUrlList().size() >0){
                        //判断是否有图片 有就分享
                        if(list.get(position).getImageUrlList().size()>0){
                            String iconUrl =list.get(position).getImageUrlList().get(0).getCompressImageUrl();
                            sharesdkUtil.showShare(view,
                                    list.get(position).getTitle(),
                                    HttpClient.urlLoadImage+iconUrl,
                                    list.get(position).getDetailUrl(),
                                    list.get(position).getSynopsis());
                        }else{
                            ExceptionUtil.showDialog(context,"分享失败");
                        }
                    }

                }
            });
            //点赞
            viewHolder.ivMessagePraise.setTag(position);
            viewHolder.ivMessagePraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    final int position=(int) view.getTag();
                    // Liking requires a logged-in user; otherwise only a "请您先登录" toast appears.
                    if(!UserInfoEntity.getInstance().isWheTherLoginSucceed()){
                        SystemUtil.showHintToast(context,"请您先登录");
                    }else if(list.get(position).getIsLikes() == 0){
                        newsPresenter.newsLike(context, list.get(position).getId(), 2, new RequestListener() {
                            @Override
                            public void onSuccess(String result) {
                                // Like and unlike work like favour: on success the flag flips and
                                // the like count moves by one, for example 10 to 11, before the
                                // list redraws.
                                TodayEntity todayEntity = list.get(position);
                                list.get(position).setIsLikes(1);
                                todayEntity.setLikes(todayEntity.getLikes() + 1);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(HttpClientEntity httpClientEntity) {
                                ExceptionUtil.showDialog(context,httpClientEntity);
                            }
                        });
                    }else{
                        newsPresenter.cancelNewsLike(context, list.get(position).getId(), 2, new RequestListener() {
                            @Override
                            public void onSuccess(String result) {
                                TodayEntity todayEntity = list.get(position);
                                todayEntity.setIsLikes(0);
                                todayEntity.setLikes(todayEntity.getLikes() - 1);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(HttpClientEntity httpClientEntity) {
                                ExceptionUtil.showDialog(context,httpClientEntity);
                            }
                        });
                    }

                }
            });
        }
        //视频
        if(list.get(position).getNewsType() == 7){
            // Type 7 hides the message block and shows the video card.
            viewHolder.llMessageRoot.setVisibility(View.GONE);
            viewHolder.rlVideoRoot.setVisibility(View.VISIBLE);
            viewHolder.rlVideoRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoEntity videoEntity = new VideoEntity();
                    // Only the id is passed to the video screen; unlike the banner path, no cover
                    // URL is set.
                    videoEntity.setId(list.get(position).getId()+"");
                    VideoDetailActivity.start(videoEntity, context);
                }
            });
            //底部视频张图片
            if(imageUrlList.size()>0){
                // The video background uses the full-size first image URL rather than the
                // compressed one.
                loadImage(imageUrlList.get(0).getImageUrl(),viewHolder.ivVideoBottomImg,position);
            }
            //视频标题
            viewHolder.tvVideoTitle.setText(list.get(position).getTitle());
            //视频标签
            viewHolder.tvVideoTag.setText(list.get(position).getVideoTypeName());
            //视频时长
            viewHolder.tvVideoTime.setText(list.get(position).getPlayLengthStr());

        }
    }

    /**
     * Type 5 plays the fluent MP4 address as TYPE_VIDEO. Any other type opens TYPE_IMAGE with all
     * image URLs, starting at index position.
     */
    private void toMediaActivity(TodayEntity todayEntity, String[] images, int position){
        if(todayEntity.getNewsType() == 5){//视频
            MediaActivity.start(context,todayEntity.getFluentMp4Addr(),MediaActivity.TYPE_VIDEO);
        }else{
            MediaActivity.start(context,MediaActivity.TYPE_IMAGE,images,position);
        }
    }

    /**
     * One instance holds the views of both card types; initViewHolder shows or hides their root
     * layouts by news type.
     */
    private class ViewHolder{
        //消息ViewHolder
        protected LinearLayout llMessageRoot;
        protected TextView tvMessageTitle;
        protected TextView tvMessageContent;
        protected RelativeLayout llMessageImgRoot;
        protected ImageView ivMessageImg1;
        protected ImageView ivMessageImg2;
        protected ImageView ivVideoPlay;
        protected LinearLayout llMessageImgCount;
        protected TextView tvMessageImgCount;
        protected TextView tvMessageDate;
        protected ImageView ivMessagePraise;
        protected TextView tvMessagePraiseCount;
        protected TextView tvMessageReplyCount;
        protected ImageView ivMessageFavour;
        protected TextView tvMessageFavourCount;
        protected LinearLayout llMessageShare;
        protected LinearLayout linearNew;


        //视频ViewHolder
        protected RelativeLayout rlVideoRoot;
        protected ImageView ivVideoBottomImg;
        protected TextView tvVideoTitle;
        protected TextView tvVideoTag;
        protected TextView tvVideoTime;



    }
}
