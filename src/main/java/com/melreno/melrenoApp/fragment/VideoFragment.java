/*
 * Shows a paged list of videos with pull-down refresh and pull-up load-more, and opens a video's
 * detail screen on tap. init starts the first page request and sets up the adapter over listData.
 * VideoPresenter reports back through the VideoListView methods onSuccess and onError. The type
 * field records which kind of request is in flight: the first load or a refresh replaces listData,
 * and a load-more appends to it.
 */
package com.melreno.melrenoApp.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.VideoDetailActivity;
import com.melreno.melrenoApp.adapter.CommonAdapter;
import com.melreno.melrenoApp.adapter.ViewHolder;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.presenter.VideoPresenter;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.viewinterface.VideoListView;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends CompatBaseFragment implements VideoListView {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    private VideoPresenter videoPresenter;
    /**
     * Page number for the next request: 1 at start and on refresh, raised by one for each
     * load-more.
     */
    private int pageSize = 1;
    @BindView(R.id.contentListView)
    ListView contentListView;
    @BindView(R.id.refreshLaout)
    MaterialRefreshLayout refreshLaout;
    private CommonAdapter commonAdapter;
    /**
     * Starts at INDEX and keeps the last requested kind until the next refresh or load-more.
     * onSuccess appends only when it is LOAD_MORE.
     */
    private int type = INDEX;

    /**
     * Serves as both the adapter's data and the lookup for item clicks.
     */
    private List<VideoEntity> listData = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_video;
    }

    @Override
    protected void init() {
        btnBack.setVisibility(View.GONE);
        textTitle.setText("精选视频");
        videoPresenter = new VideoPresenter(context);
        videoPresenter.getVideoList(this, pageSize);

        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listData directly, with no header offset.
                VideoDetailActivity.start(listData.get(position), context);
            }
        });

        commonAdapter = new CommonAdapter<VideoEntity>(listData, context, R.layout.video_item) {
            @Override
            public void getConvert(ViewHolder viewHolder, VideoEntity videoEntity) {
                ImageView imageViewContent = viewHolder.getView(R.id.imageContent);
                imageViewContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The placeholder shows until the cover loads, and the cover is kept out of
                // Glide's memory cache.
                Glide.with(context).load(HttpClient.urlLoadImage + videoEntity.getCoverImageUrl()).placeholder(R.mipmap.no_image_definde_video).skipMemoryCache(true).into(imageViewContent);
                viewHolder.setText(R.id.tvVideoTitle, videoEntity.getName());
                viewHolder.setText(R.id.tvVideoTime, videoEntity.getPlayLengthStr() + "");
                viewHolder.setText(R.id.textTypeName, videoEntity.getTypeName());
            }
        };
        contentListView.setAdapter(commonAdapter);

        refreshLaout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                type = REFRESH;
                pageSize = 1;
                videoPresenter.getVideoList(VideoFragment.this, pageSize);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                type = LOAD_MORE;
                pageSize += 1;
                videoPresenter.getVideoList(VideoFragment.this, pageSize);
            }
        });
    }

    @Override
    public void onSuccess(List<VideoEntity> list) {
        // Both refresh indicators are stopped, whichever gesture started the request.
        refreshLaout.finishRefresh();
        refreshLaout.finishRefreshLoadMore();
        // Example: page 1 returns 10 videos, giving 10 rows. A load-more of page 2 with 10 more
        // gives 20. A refresh resets to page 1 and back to 10 rows.
        if (type != LOAD_MORE) {
            listData.clear();
        }
        listData.addAll(list);

        commonAdapter.setListDatas(listData);
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        // Both indicators are stopped here too, so a failed request does not leave a spinner
        // running.
        refreshLaout.finishRefresh();
        refreshLaout.finishRefreshLoadMore();
        // A failed load-more steps back a page, so the next load-more asks for it again.
        if (type == LOAD_MORE) {
            pageSize -= 1;
        }
        ExceptionUtil.showDialog(context, msg);
    }

}
