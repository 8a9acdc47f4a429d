/*
 * ButterKnife binding for SearchActivity. The constructor finds the back and search buttons, the
 * result list, the refresh layout, the search field and the no-result layout in the source view
 * and assigns them to the target's fields, and unbind sets each of them back to null.
 */
package com.melreno.melrenoApp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.melreno.melrenoApp.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has a
    // different type, so the layout must contain all six views.
    target.butBack = Utils.findRequiredViewAsType(source, R.id.butBack, "field 'butBack'", ImageButton.class);
    target.butSearch = Utils.findRequiredViewAsType(source, R.id.butSearch, "field 'butSearch'", Button.class);
    target.contentListview = Utils.findRequiredViewAsType(source, R.id.contentListview, "field 'contentListview'", ListView.class);
    target.refreshLaoutList = Utils.findRequiredViewAsType(source, R.id.refreshLaoutList, "field 'refreshLaoutList'", MaterialRefreshLayout.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'editTextSearch'", EditText.class);
    target.linearNoSearch = Utils.findRequiredViewAsType(source, R.id.linearNoSearch, "field 'linearNoSearch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.butBack = null;
    target.butSearch = null;
    target.contentListview = null;
    target.refreshLaoutList = null;
    target.editTextSearch = null;
    target.linearNoSearch = null;

    this.target = null;
  }
}
