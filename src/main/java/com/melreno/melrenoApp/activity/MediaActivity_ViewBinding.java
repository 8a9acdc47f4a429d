/*
 * Binds six views of a MediaActivity to its fields and clears them again. The constructor looks up
 * each view by id in source and casts it to the field's type. unbind sets the same fields to null
 * and drops target.
 */
package com.melreno.melrenoApp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.view.HackyViewPager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MediaActivity_ViewBinding<T extends MediaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MediaActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // string names the field in that error.
    target.saveImageButton = Utils.findRequiredViewAsType(source, R.id.saveImageButton, "field 'saveImageButton'", ImageButton.class);
    target.frameImage = Utils.findRequiredViewAsType(source, R.id.frameImage, "field 'frameImage'", FrameLayout.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frameVideo, "field 'frameVideo'", FrameLayout.class);
    target.jiecaoVideo = Utils.findRequiredViewAsType(source, R.id.jiecaoVideo, "field 'jiecaoVideo'", JCVideoPlayerStandard.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HackyViewPager.class);
    target.textPage = Utils.findRequiredViewAsType(source, R.id.textPage, "field 'textPage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.saveImageButton = null;
    target.frameImage = null;
    target.frameVideo = null;
    target.jiecaoVideo = null;
    target.viewPager = null;
    target.textPage = null;

    this.target = null;
  }
}
