/*
 * ButterKnife binding for UserFragment. The constructor finds the content pager, settings icon,
 * circular photo, nickname, signature, sex icon and tab layout in the fragment's view and stores
 * them on the target, and unbind nulls the same seven fields and then the target.
 */
package com.melreno.melrenoApp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melreno.melrenoApp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw an exception naming the field,
    // so the layout must define all seven ids with these types.
    target.viewPagerContent = Utils.findRequiredViewAsType(source, R.id.viewPagerContent, "field 'viewPagerContent'", ViewPager.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.fragment_user_centre_setting, "field 'ivSetting'", ImageView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.fragment_user_centre_user_photo, "field 'userPhoto'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.fragment_user_centre_nickname, "field 'tvNickName'", TextView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.fragment_user_centre_signature, "field 'tvUserSign'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.fragment_user_centre_sexuality, "field 'ivSex'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPagerContent = null;
    target.ivSetting = null;
    target.userPhoto = null;
    target.tvNickName = null;
    target.tvUserSign = null;
    target.ivSex = null;
    target.tabLayout = null;

    this.target = null;
  }
}
