/*
 * ButterKnife binding for VideoFragment. The constructor assigns the back button, title, content
 * list and refresh layout found in the source view to the target, and unbind clears them and the
 * target.
 */
package com.melreno.melrenoApp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.melreno.melrenoApp.R;

public class VideoFragment_ViewBinding<T extends VideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is absent or the view is of
    // another type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.contentListView = Utils.findRequiredViewAsType(source, R.id.contentListView, "field 'contentListView'", ListView.class);
    target.refreshLaout = Utils.findRequiredViewAsType(source, R.id.refreshLaout, "field 'refreshLaout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.textTitle = null;
    target.contentListView = null;
    target.refreshLaout = null;

    this.target = null;
  }
}
