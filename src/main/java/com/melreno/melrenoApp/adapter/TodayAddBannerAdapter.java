/*
 * Wraps a TodayAdapter and inserts a banner as row 3 once there are at least three entries,
 * shifting later entries down by one row. getCount adds the extra row only in that case. getItem
 * and getItemId return null and -1 for the banner and map any row above 3 to index position-1.
 * getView builds the banner itself and hands every other row to the wrapped adapter using that
 * mapped index.
 */
package com.melreno.melrenoApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.NewsDetailActivity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.view.BannerViewHorizontalScrollView;

import java.util.List;

public class TodayAddBannerAdapter extends BaseAdapter{

    private Context context;
    /**
     * The adapter that renders every non-banner row.
     */
    private TodayAdapter adapter;
    private List<TodayEntity> todayEntities;
    private List<TodayEntity> bannerEntities;
    private LayoutInflater mLayoutInflater;
    private BannerHorizontalScrollViewAdapter mAdapter;
    private BannerViewHorizontalScrollView mHorizontalScrollView;

    public TodayAddBannerAdapter(Context context,TodayAdapter adapter ,List<TodayEntity> bannerEntities,List<TodayEntity> todayEntities){
        this.context = context;
        this.adapter = adapter;
        this.todayEntities = todayEntities;
        this.bannerEntities = bannerEntities;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setList(List<TodayEntity> dataList,List<TodayEntity> todayEntities){
        this.todayEntities = todayEntities;
        this.bannerEntities = bannerEntities;
    }
    @Override
    public int getCount() {
        // Fewer than 3 entries give no banner row: 2 entries give a count of 2, while 5 entries
        // give 6.
        return todayEntities.size()<3?todayEntities.size():todayEntities.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // position 3 is the banner, later rows are shifted by one
        return position<3?todayEntities.get(position):position==3?null:todayEntities.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return position<3?position:position==3?-1:position-1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(position==3){
            // The banner is rebuilt unless convertView is already a
            // BannerViewHorizontalScrollView.
            if(!(convertView instanceof BannerViewHorizontalScrollView)){
                View viewResource=mLayoutInflater.inflate(R.layout.banner_layout,null);
                mHorizontalScrollView=viewResource.findViewById(R.id.banner_scrollview);
                mHorizontalScrollView.setOnItemClickListener(new BannerViewHorizontalScrollView.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        NewsDetailActivity.startActivity(context, bannerEntities.get(position));
                    }
                });
                mAdapter=new BannerHorizontalScrollViewAdapter(context,bannerEntities);
                mHorizontalScrollView.initDatas(mAdapter);
                convertView=viewResource;
            }
        }else if(position>3){
            // Row 5 is drawn by the wrapped adapter as index 4, because the banner occupies row 3.
            convertView=adapter.getView(position-1,convertView,parent);
        }else{
            convertView=adapter.getView(position,convertView,parent);
        }
        return convertView;
    }
}
