/*
 * Wires the views of BindPhoneActivity: the constructor looks up each annotated field by its view
 * ID in the source view and assigns it with the declared type, and unbind clears those fields
 * again. Utils.findRequiredViewAsType fails if a view is missing or of the wrong class, naming the
 * field in its message.
 */
package com.melreno.melrenoApp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melreno.melrenoApp.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.butBack = Utils.findRequiredViewAsType(source, R.id.title_btn_back, "field 'butBack'", ImageButton.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.title_text_title, "field 'textTitle'", TextView.class);
    target.butSubmit = Utils.findRequiredViewAsType(source, R.id.butBind, "field 'butSubmit'", Button.class);
    target.editPhoneNum = Utils.findRequiredViewAsType(source, R.id.editPhoneNum, "field 'editPhoneNum'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.editCode, "field 'editCode'", EditText.class);
    target.butGetCode = Utils.findRequiredViewAsType(source, R.id.butGetCode, "field 'butGetCode'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.butBack = null;
    target.textTitle = null;
    target.butSubmit = null;
    target.editPhoneNum = null;
    target.editCode = null;
    target.butGetCode = null;

    // Dropping the reference lets the activity be garbage collected and marks the binding as
    // cleared.
    this.target = null;
  }
}
