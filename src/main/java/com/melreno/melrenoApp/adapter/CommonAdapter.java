/*
 * Base ListView adapter. getView gets a recycled or newly inflated row through ViewHolder and
 * hands it, with that position's item, to the subclass's getConvert. The list is held by reference
 * and must not be null, because getCount calls size on it.
 */
package com.melreno.melrenoApp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的Adapter,子类只需实现getConvert填充每一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> listDatas;
    /**
     * 每一行的布局
     */
    protected int layoutId;

    public CommonAdapter(List<T> listDatas, Context context, int layoutId) {
        this.listDatas = listDatas;
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * 替换数据并刷新列表
     */
    public void setListDatas(List<T> listDatas) {
        this.listDatas = listDatas;
        // The list is not copied. notifyDataSetChanged makes the ListView ask for the count and
        // the rows again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listDatas.size();
    }

    @Override
    public T getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids do not stay the same when the data changes.
        return position;
    }

    /**
     * Reuses convertView through its ViewHolder tag, then lets the subclass fill the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId);
        getConvert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * 填充一行的数据
     */
    public abstract void getConvert(ViewHolder viewHolder, T item);
}
