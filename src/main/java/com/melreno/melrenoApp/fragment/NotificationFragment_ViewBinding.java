/*
 * Binds NotificationFragment's list and refresh layout from the inflated view by id, and nulls
 * them on unbind. The required lookups fail at bind time if either view is missing or has another
 * type.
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

public class NotificationFragment_ViewBinding<T extends NotificationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NotificationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.contentListview = Utils.findRequiredViewAsType(source, R.id.contentListview, "field 'contentListview'", ListView.class);
    target.refreshLaout = Utils.findRequiredViewAsType(source, R.id.refreshLaout, "field 'refreshLaout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentListview = null;
    target.refreshLaout = null;

    this.target = null;
  }
}
