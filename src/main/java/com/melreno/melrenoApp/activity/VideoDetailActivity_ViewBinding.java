/*
 * Finds nineteen views of the video detail screen inside a given root view and stores each in the
 * matching field of a VideoDetailActivity. The constructor fills the fields and keeps the
 * activity. unbind then sets the same fields back to null and drops the activity, so the binder
 * works once and cannot be rebound.
 */
package com.melreno.melrenoApp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.view.MyListView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The type parameter lets subclasses of VideoDetailActivity use this binder, but only the fields
 * declared on VideoDetailActivity are set.
 */
public class VideoDetailActivity_ViewBinding<T extends VideoDetailActivity> implements Unbinder {
  /**
   * Holds the activity whose fields are filled. It becomes null after unbind, and that is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread, with source being a view whose tree holds all of the screen's ids.
   */
  @UiThread
  public VideoDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the given class. A missing or
    // mismatched view fails with an exception whose message uses the quoted field description, so
    // every one of these ids must exist in the layout.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.butBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'butBack'", ImageButton.class);
    target.vpVideo = Utils.findRequiredViewAsType(source, R.id.vpVideo, "field 'vpVideo'", JCVideoPlayerStandard.class);
    target.textVideoTitle = Utils.findRequiredViewAsType(source, R.id.textVideoTitle, "field 'textVideoTitle'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'textTime'", TextView.class);
    target.textviewCommentNum = Utils.findRequiredViewAsType(source, R.id.textviewCommentNum, "field 'textviewCommentNum'", TextView.class);
    target.textviewPraiseNum = Utils.findRequiredViewAsType(source, R.id.textviewPraiseNum, "field 'textviewPraiseNum'", TextView.class);
    target.textviewCollectNum = Utils.findRequiredViewAsType(source, R.id.textviewCollectNum, "field 'textviewCollectNum'", TextView.class);
    target.imageViewPraise = Utils.findRequiredViewAsType(source, R.id.imageViewPraise, "field 'imageViewPraise'", ImageView.class);
    target.imageViewCollect = Utils.findRequiredViewAsType(source, R.id.imageViewCollect, "field 'imageViewCollect'", ImageView.class);
    target.linearNoComment = Utils.findRequiredViewAsType(source, R.id.linearNoComment, "field 'linearNoComment'", LinearLayout.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.commentList, "field 'commentList'", MyListView.class);
    target.sendComment = Utils.findRequiredViewAsType(source, R.id.sendComment, "field 'sendComment'", ImageButton.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.linearShare = Utils.findRequiredViewAsType(source, R.id.linearShare, "field 'linearShare'", LinearLayout.class);
    target.hotCommentlist = Utils.findRequiredViewAsType(source, R.id.hotCommentlist, "field 'hotCommentlist'", MyListView.class);
    target.linearHotComment = Utils.findRequiredViewAsType(source, R.id.linearHotComment, "field 'linearHotComment'", LinearLayout.class);
    target.frameComment = Utils.findRequiredViewAsType(source, R.id.frameComment, "field 'frameComment'", FrameLayout.class);
  }

  /**
   * Releases every view reference so the activity no longer holds views after its layout is gone.
   * It may be called only once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTitle = null;
    target.butBack = null;
    target.vpVideo = null;
    target.textVideoTitle = null;
    target.textTime = null;
    target.textviewCommentNum = null;
    target.textviewPraiseNum = null;
    target.textviewCollectNum = null;
    target.imageViewPraise = null;
    target.imageViewCollect = null;
    target.linearNoComment = null;
    target.commentList = null;
    target.sendComment = null;
    target.commentText = null;
    target.scrollView = null;
    target.linearShare = null;
    target.hotCommentlist = null;
    target.linearHotComment = null;
    target.frameComment = null;

    // Clearing the stored target last is what makes any later unbind throw.
    this.target = null;
  }
}
