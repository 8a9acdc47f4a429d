/*
 * Binds FavorFragment's list and refresh layout by id from the inflated view, and clears them
 * again on unbind. The lookups are required, so a missing view or one of the wrong type fails at
 * bind time.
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

public class FavorFragment_ViewBinding<T extends FavorFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FavorFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.contentListview = Utils.findRequiredViewAsType(source, R.id.contentListview, "field 'contentListview'", ListView.class);
    target.refreshLaout = Utils.findRequiredViewAsType(source, R.id.refreshLaout, "field 'refreshLaout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentListview = null;
    target.refreshLaout = null;

    this.target = null;
  }
}
