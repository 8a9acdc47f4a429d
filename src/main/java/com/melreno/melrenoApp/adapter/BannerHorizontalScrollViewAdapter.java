/*
 * Builds banner item views from a list of TodayEntity items, inflating or reusing a row and
 * showing each item's first compressed image, loaded with Glide, together with its title.
 */
package com.melreno.melrenoApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.http.HttpClient;

import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * It extends no class, so it offers adapter-style methods without being an Android Adapter.
 */
public class BannerHorizontalScrollViewAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TodayEntity> mDatas;

    private ImageOptions imageOptions;
    public BannerHorizontalScrollViewAdapter(Context context, List<TodayEntity> mDatas)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        imageOptions = new ImageOptions.Builder()
                .setFadeIn(true)//淡入效果 boolean
                .setSquare(true) //设置图片显示为正方形 boolean
                .setCrop(true) //设置图片是否剪切多余部分 boolean
                .setSize(170,110) //设置图片大小
                .setUseMemCache(true) //设置启用内存缓存 boolean
                .build();
    }

    public int getCount()
    {
        return mDatas.size();
    }

    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    /**
     * The id is simply the position, so it changes whenever items shift.
     */
    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        // A position past the end of the list returns convertView unchanged, which is null when no
        // view was passed in.
        if (position<mDatas.size()) {

            // A new row is inflated only when none is offered for reuse. Its holder is stored as
            // the tag, so reused rows skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.banner_item, parent, false);
                viewHolder.mImg = convertView
                        .findViewById(R.id.banner_gallery_item_image);
                viewHolder.mText = convertView
                        .findViewById(R.id.banner_gallery_item_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            List<TodayEntity.ImageUrlListBean> imageUrlList = mDatas.get(position).getImageUrlList();
            // When an item has no images, neither the image nor the title is set, so a reused row
            // keeps the previous item's content.
            if (imageUrlList.size()>0) {
                loadImage(imageUrlList.get(0).getCompressImageUrl(), viewHolder.mImg, position);
                viewHolder.mText.setText(mDatas.get(position).getTitle());
            }
        }
        return convertView;
    }
    private void loadImage(String imageUrl, ImageView imageView, int i) {
        // The full URL is the base prefix followed by the image path; for example, prefix "base/"
        // and path "a.jpg" give "base/a.jpg".
        String urlLoadImage= HttpClient.urlLoadImage +imageUrl;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(urlLoadImage).
                into(imageView);
    }

    private class ViewHolder
    {
        ImageView mImg;
        TextView mText;
    }
}
