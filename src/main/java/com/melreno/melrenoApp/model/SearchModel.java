/*
 * Search model that keeps the Context passed when it is created.
 */
package com.melreno.melrenoApp.model;

import android.content.Context;

/**
 * .搜索
 */
public class SearchModel extends BaseModel {
    private Context context;

    public SearchModel(Context context) {
        this.context = context;
    }

    /**
     * 搜索
     */
    public void search() {
    }
}
