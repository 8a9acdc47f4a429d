/*
 * Binds the views of a NewsDetailActivity to its fields the way ButterKnife does. The constructor
 * looks up each id under source and assigns the view to the matching field, and unbind sets those
 * fields back to null. Utils.findRequiredViewAsType finds a view by id and casts it to the given
 * class, and the quoted field name is used in the error when the view is missing or has the wrong
 * type. The binding holds on to its target until unbind runs, and a second unbind throws.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.view.CustomWebView;

/**
 * T lets a subclass of NewsDetailActivity use this binding for the fields it inherits.
 */
public class NewsDetailActivity_ViewBinding<T extends NewsDetailActivity> implements Unbinder {
  /**
   * Protected so a subclass binding can reach the same target; it is null once unbind has run.
   */
  protected T target;

  /**
   * Runs on the UI thread after the content view holding all these ids exists, because every
   * lookup here is required.
   */
  @UiThread
  public NewsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webViewNew = Utils.findRequiredViewAsType(source, R.id.webviewNew, "field 'webViewNew'", CustomWebView.class);
    target.moreBut = Utils.findRequiredViewAsType(source, R.id.moreBut, "field 'moreBut'", ImageButton.class);
    // banner is bound as a plain View, with no cast.
    target.banner = Utils.findRequiredView(source, R.id.banner, "field 'banner'");
    target.backBut = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backBut'", ImageButton.class);
    target.hotCommentlist = Utils.findRequiredViewAsType(source, R.id.hotCommentlist, "field 'hotCommentlist'", ListView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.commentList, "field 'commentList'", ListView.class);
    target.textviewCommentNum = Utils.findRequiredViewAsType(source, R.id.textviewCommentNum, "field 'textviewCommentNum'", TextView.class);
    target.textviewPraiseNum = Utils.findRequiredViewAsType(source, R.id.textviewPraiseNum, "field 'textviewPraiseNum'", TextView.class);
    target.textviewCollectNum = Utils.findRequiredViewAsType(source, R.id.textviewCollectNum, "field 'textviewCollectNum'", TextView.class);
    target.commentTool = Utils.findRequiredViewAsType(source, R.id.commentTool, "field 'commentTool'", LinearLayout.class);
    target.imageViewPraise = Utils.findRequiredViewAsType(source, R.id.imageViewPraise, "field 'imageViewPraise'", ImageView.class);
    target.imageViewCollect = Utils.findRequiredViewAsType(source, R.id.imageViewCollect, "field 'imageViewCollect'", ImageView.class);
    target.sendComment = Utils.findRequiredViewAsType(source, R.id.sendComment, "field 'sendComment'", ImageButton.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", EditText.class);
    target.imageViewShare = Utils.findRequiredViewAsType(source, R.id.imageViewShare, "field 'imageViewShare'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.linearHotComment = Utils.findRequiredViewAsType(source, R.id.linearHotComment, "field 'linearHotComment'", LinearLayout.class);
    target.frameLayoutComment = Utils.findRequiredViewAsType(source, R.id.frameLayoutComment, "field 'frameLayoutComment'", FrameLayout.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frameContent, "field 'frameContent'", FrameLayout.class);
    target.linearComment = Utils.findRequiredViewAsType(source, R.id.linearComment, "field 'linearComment'", LinearLayout.class);
    target.linearNoComment = Utils.findRequiredViewAsType(source, R.id.linearNoComment, "field 'linearNoComment'", LinearLayout.class);
  }

  /**
   * Subclass bindings that override unbind must call this one so the fields here are cleared as
   * well.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views.
    target.webViewNew = null;
    target.moreBut = null;
    target.banner = null;
    target.backBut = null;
    target.hotCommentlist = null;
    target.commentList = null;
    target.textviewCommentNum = null;
    target.textviewPraiseNum = null;
    target.textviewCollectNum = null;
    target.commentTool = null;
    target.imageViewPraise = null;
    target.imageViewCollect = null;
    target.sendComment = null;
    target.commentText = null;
    target.imageViewShare = null;
    target.textTitle = null;
    target.linearHotComment = null;
    target.frameLayoutComment = null;
    target.frameContent = null;
    target.linearComment = null;
    target.linearNoComment = null;

    // Dropping target marks the binding as cleared for the check above.
    this.target = null;
  }
}
