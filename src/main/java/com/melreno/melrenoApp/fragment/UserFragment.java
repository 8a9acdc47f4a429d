/*
 * Builds the user centre screen: a profile header above three tabbed pages (comments, favourites,
 * notifications) in a ViewPager. The views are bound through ButterKnife @BindView fields. init
 * sets the click listeners and builds the tab pages, while onResume redraws the header from the
 * UserInfoEntity singleton each time the screen comes back. Tapping the photo or the nickname
 * opens LoginActivity only while no user is logged in; the settings icon always opens
 * SettingActivity.
 */
package com.melreno.melrenoApp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.LoginActivity;
import com.melreno.melrenoApp.activity.SettingActivity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.util.SystemUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心 Fragment
 */
public class UserFragment extends CompatBaseFragment implements View.OnClickListener {
    @BindView(R.id.viewPagerContent)
    ViewPager viewPagerContent;

    @BindView(R.id.fragment_user_centre_setting)
    ImageView ivSetting;

    @BindView(R.id.fragment_user_centre_user_photo)
    CircleImageView userPhoto;

    @BindView(R.id.fragment_user_centre_nickname)
    TextView tvNickName;

    @BindView(R.id.fragment_user_centre_signature)
    TextView tvUserSign;

    @BindView(R.id.fragment_user_centre_sexuality)
    ImageView ivSex;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @Override
    protected int getContentView() {
        // Layout that holds the ids named in the @BindView fields above.
        return R.layout.user_fragment;
    }

    @Override
    protected void init() {
        ivSetting.setOnClickListener(this);
        userPhoto.setOnClickListener(this);
        tvNickName.setOnClickListener(this);

        initTabPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        //--------------刷新用户资料---------------
        // 判断用户是否登录
        if (UserInfoEntity.getInstance().isWheTherLoginSucceed()) {
            updateUserInfo();
        } else {
            // Logged-out state: default avatar, a login prompt in place of the nickname, an empty
            // signature and a hidden sex icon.
            Glide.with(this).load(R.mipmap.fragment_user_centre_default).into(userPhoto);
            tvNickName.setText("请登录");
            tvUserSign.setText("");
            ivSex.setVisibility(View.GONE);
        }
    }

    private void initTabPage() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new CommentFragment());
        fragments.add(new FavorFragment());
        fragments.add(new NotificationFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        Adapter adapter = new Adapter(getChildFragmentManager(), fragments);
        viewPagerContent.setAdapter(adapter);
        // With three pages, a limit of 2 keeps both other pages alive next to the visible one, so
        // no page is rebuilt when tabs switch.
        viewPagerContent.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPagerContent);
        // Custom tab views can only be set after setupWithViewPager has created one tab per page;
        // before that, getTabAt would return null.
        tabLayout.getTabAt(0).setCustomView(R.layout.comment_layout);
        tabLayout.getTabAt(1).setCustomView(R.layout.collect_layout);
        tabLayout.getTabAt(2).setCustomView(R.layout.message_layout);
        tabLayout.setSelectedTabIndicatorColor(Color.BLACK);

    }

    /**
     * Serves a fixed list of page fragments by position. The constructor copies the given list
     * into its own ArrayList, so later changes to the caller's list do not reach the adapter.
     */
    class Adapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<Fragment>();

        public Adapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments.clear();
            this.fragments.addAll(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the FragmentPagerAdapter default, which reports every page as unchanged after
            // notifyDataSetChanged.
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 跳转到个人设置页面
            case R.id.fragment_user_centre_setting:
                Intent intentSetting = new Intent(context, SettingActivity.class);
                startActivity(intentSetting);
                break;

            // 未登录时跳转到登录页面
            case R.id.fragment_user_centre_nickname:
                userLogin();
                break;

            case R.id.fragment_user_centre_user_photo:
                userLogin();
                break;

            default:
                break;
        }
    }

    /**
     * 登陆账户
     */
    private void userLogin() {
        // 判断用户是否登录
        if (!UserInfoEntity.getInstance().isWheTherLoginSucceed()) {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            // Started with request code 5; onResume then redraws the header once the login screen
            // closes.
            startActivityForResult(loginIntent, 5);
        }
    }

    /**
     * 更新用户资料
     */
    private void updateUserInfo() {
        // 设置昵称
        tvNickName.setText(UserInfoEntity.getInstance().getNickname());
        // With no signature, the text is cleared.
        if (!SystemUtil.isNull(UserInfoEntity.getInstance().getUserSign())) {
            // 设置个性签名
            tvUserSign.setText(UserInfoEntity.getInstance().getUserSign());
        } else {
            tvUserSign.setText("");
        }

        // 设置用户头像
        if (!SystemUtil.isNull(UserInfoEntity.getInstance().getHeadImageUrl()))
            Glide.with(this).load(HttpClient.urlLoadImage + UserInfoEntity.getInstance().getHeadImageUrl()).into(userPhoto);

        ivSex.setVisibility(View.VISIBLE);
        // 设置用户性别
        ivSex.setImageResource(
                UserInfoEntity.getInstance().getSex() == 1 ?
                        R.mipmap.fragment_user_centre_sex_boy :
                        R.mipmap.fragment_user_centre_sex_girl
        );
    }
}
