/*
 * Base fragment that inflates the layout named by getContentView, takes context from the inflated
 * view, binds annotated views with ButterKnife and then calls init, so subclasses can use bound
 * views and context inside init. A layout id of 0 makes onCreateView return null, and binding and
 * init are then skipped.
 */
package com.melreno.melrenoApp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class CompatBaseFragment extends MyBaseFragment {
    private View contentView;
    protected Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (getContentView() != 0) {
            contentView = inflater.inflate(getContentView(), null);
            context=contentView.getContext();
            ButterKnife.bind(this, contentView);
            init();
            view = contentView;
        }
        return view;
    }

    protected abstract int getContentView();


    protected abstract void init();
}
