/*
 * Process-wide store of the last TodayEntity list, kept both in order and keyed by id, so screens
 * can look up or replace one entry. setData replaces both views together. update swaps one item
 * while keeping its position. getTodayEntity reads an entry by its id.
 */
package com.melreno.melrenoApp.model;

import com.melreno.melrenoApp.entity.TodayEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * .分享数据给其他页面
 */
public class DataCenter extends Observable {

    /**
     * 存储处理后数据
     */
    private Map<String, TodayEntity> map = new HashMap<>();

    private List<TodayEntity> listData = new ArrayList<>();

    private static DataCenter dataCenter;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls get the same
     * object.
     */
    public static DataCenter getInstance() {
        synchronized (DataCenter.class) {
            if (null == dataCenter) {
                dataCenter = new DataCenter();
            }
        }
        return dataCenter;
    }

    public void setData(List<TodayEntity> lists) {
        // A null or empty list is ignored, which keeps the previous data instead of clearing it.
        if (lists != null && lists.size() > 0) {
            listData.clear();
            listData.addAll(lists);
            map.clear();
            for (int i = 0; i < lists.size(); i++) {
                TodayEntity todayEntity = lists.get(i);
                // If ids repeat, the map keeps only the last entity for that id, while the list
                // keeps all of them.
                map.put(todayEntity.getId(), todayEntity);
            }
        }
    }

    /**
     * Returns the internal list itself, so changes by callers affect the stored data.
     */
    public List<TodayEntity> getData() {
        return listData;
    }

    /**
     * Only an entity whose id is already stored is replaced; unknown ids are ignored. For example,
     * id "5" at index 2 is removed and the new object is inserted back at index 2.
     */
    public void update(TodayEntity todayEntity) {
        TodayEntity oldTodayEntity = map.get(todayEntity.getId());
        if (oldTodayEntity != null) {
            int index = listData.indexOf(oldTodayEntity);
            if (index != -1) {
                listData.remove(oldTodayEntity);
                map.remove(oldTodayEntity);
                listData.add(index, todayEntity);
                map.put(todayEntity.getId(), todayEntity);
            }
        }
    }

    public TodayEntity getTodayEntity(String id) {
        return map.get(id);
    }
}
