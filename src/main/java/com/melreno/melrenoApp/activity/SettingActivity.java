/*
 * Shows the settings menu and sends each row tap to its screen or action: editing user info,
 * opening an update address in an external viewer, feedback, sharing through SharesdkUtil, an
 * about page in CommonWebActiity, and logging out. The activity is its own RequestListener for the
 * logout request: success closes the screen, and failure shows ExceptionUtil's dialog. Each time
 * it resumes, the user-info and logout rows are shown only for a logged-in user.
 */
package com.melreno.melrenoApp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.MyBaseActivity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.SharesdkUtil;
import com.melreno.melrenoApp.viewinterface.RequestListener;

public class SettingActivity extends MyBaseActivity implements View.OnClickListener, RequestListener {
    private Context context;
    private SharesdkUtil sharesdkUtil;
    private UserCenterPresenter userCenterPresenter;

    private LinearLayout setting_activity_user_info;
    private Button setting_activity_user_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        userCenterPresenter = new UserCenterPresenter();
        // Share helper tied to this activity, used only by the share row.
        sharesdkUtil = new SharesdkUtil(this);
        initView();
    }

    private void initView() {
        setting_activity_user_info = findViewById(R.id.setting_activity_user_info);
        setting_activity_user_info.setOnClickListener(this);
        findViewById(R.id.setting_activity_update_app).setOnClickListener(this);
        findViewById(R.id.setting_activity_feedback).setOnClickListener(this);
        findViewById(R.id.setting_activity_share).setOnClickListener(this);
        findViewById(R.id.setting_activity_about_us).setOnClickListener(this);
        // The title bar's back button uses the same onClick as the menu rows.
        findViewById(R.id.title_btn_back).setOnClickListener(this);
        setting_activity_user_logout = findViewById(R.id.setting_activity_user_logout);
        setting_activity_user_logout.setOnClickListener(this);
        ((TextView)findViewById(R.id.title_text_title)).setText("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the rows reflect the login state each time the screen comes
        // back to the front, not only when it is created.
        if (UserInfoEntity.getInstance().isWheTherLoginSucceed()) {
            setting_activity_user_logout.setVisibility(View.VISIBLE);
            setting_activity_user_info.setVisibility(View.VISIBLE);
        } else {
            setting_activity_user_logout.setVisibility(View.GONE);
            setting_activity_user_info.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_activity_user_info:
                Intent modifIntent = new Intent(context, ModifUserInfoActivity.class);
                startActivity(modifIntent);
                break;
            case R.id.setting_activity_update_app:
                // An ACTION_VIEW intent with a web URI lets the system choose an app to show the
                // update address.
                Intent intentUpdate = new Intent();
                intentUpdate.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://app.example");
                intentUpdate.setData(content_url);
                startActivity(intentUpdate);
                break;
            case R.id.setting_activity_feedback:
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_activity_share://分享
                sharesdkUtil.showShare(v, "示例应用", "", "http://app.example", "示例应用");
                break;
            case R.id.setting_activity_about_us:
                // Opens the in-app web screen with a title and a page address.
                CommonWebActiity.start(context,"关于我们","http://www.company.example/about.html");
                break;
            case R.id.setting_activity_user_logout:
                // The result comes back to onSuccess or onError below, because this activity is
                // passed as the listener.
                userCenterPresenter.userLogout(context, this);
                break;
            case R.id.title_btn_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onSuccess(String s) {
        // After logout, the settings screen closes instead of updating its rows.
        this.finish();
    }

    @Override
    public void onError(HttpClientEntity httpClientEntity) {
        ExceptionUtil.showDialog(context, httpClientEntity);
    }
}
