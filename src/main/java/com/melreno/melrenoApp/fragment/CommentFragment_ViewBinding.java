/*
 * Binds CommentFragment's two view fields from an inflated layout and clears them again. The
 * constructor finds each view by id with findRequiredViewAsType, which also checks its type.
 * unbind sets both fields and the stored target to null, and a second unbind throws
 * IllegalStateException.
 */
package com.melreno.melrenoApp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.melreno.melrenoApp.R;

public class CommentFragment_ViewBinding<T extends CommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.contentListview = Utils.findRequiredViewAsType(source, R.id.contentListview, "field 'contentListview'", ListView.class);
    target.refreshLaout = Utils.findRequiredViewAsType(source, R.id.refreshLaout, "field 'refreshLaout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentListview = null;
    target.refreshLaout = null;

    this.target = null;
  }
}
