/*
 * ButterKnife binding for FeedBackActivity. The constructor looks up each bound view in the source
 * view and stores it in the target's field, and unbind nulls those fields and drops the target so
 * the views can be released.
 */
package com.melreno.melrenoApp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melreno.melrenoApp.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type.
    target.butBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'butBack'", ImageButton.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.butSubmit = Utils.findRequiredViewAsType(source, R.id.butBind, "field 'butSubmit'", Button.class);
    target.textFeedback = Utils.findRequiredViewAsType(source, R.id.textFeedback, "field 'textFeedback'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.butBack = null;
    target.textTitle = null;
    target.butSubmit = null;
    target.textFeedback = null;

    this.target = null;
  }
}
