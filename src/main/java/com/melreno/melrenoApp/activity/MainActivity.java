/*
 * Hosts the three home tabs (TodayFragment, VideoFragment, UserFragment) under one radio group.
 * Every fragment, once added, stays added, and only the checked one is shown. A tab's index is its
 * child position in radiogroup_home_menu, so that order must match the order of the fragments
 * list. The activity also sets a black status bar, asks for storage write permission on API 23+,
 * exits only on two back presses within 1500 ms, and on destroy clears input-method references to
 * itself.
 */
package com.melreno.melrenoApp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melreno.melrenoApp.MyApplication;
import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.fragment.TodayFragment;
import com.melreno.melrenoApp.fragment.UserFragment;
import com.melreno.melrenoApp.fragment.VideoFragment;
import com.melreno.melrenoApp.util.SystemUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener{
    private RadioGroup radiogroup_home_menu;
    public RadioButton radio_but_today, radio_but_video,radio_but_user;
    private TextView mMessageCircle;
    /**
     * Index i holds the fragment for the i-th child of radiogroup_home_menu.
     */
    private  List<Fragment> fragments = new ArrayList<>();
    private Bundle savedInstanceState;
    private long mLastTime = 0;
    private FragmentTransaction transaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so initFragment can tell a recreation from a fresh start.
        this.savedInstanceState=savedInstanceState;
        // The permission is requested before the layout is set; the answer arrives in
        // onRequestPermissionsResult.
        bPermission = checkPublishPermission();
        setContentView(R.layout.activity_main);
        initView();
        setStatusBarTranslate(R.color.black);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Clears the translucent-status flag and lets the window draw the system bar background
        // itself. From API 21 the bar is then coloured black.
        Window win = getWindow();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        win.clearFlags(bits);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        /**保持状态栏颜色*/
        if (Build.VERSION.SDK_INT >= 21) {
            win.setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    //沉浸式状态栏
    public void setStatusBarTranslate(int colorResId) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        // SystemBarTintManager tints the status and navigation bars with the given colour
        // resource. This also reaches API 19–20, where setStatusBarColor does not exist.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(colorResId));
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView(){
        radiogroup_home_menu=findViewById(R.id.radiogroup_home_menu);
        radio_but_today=findViewById(R.id.radio_but_today);
        radio_but_video=findViewById(R.id.radio_but_video);
        radio_but_user=findViewById(R.id.radio_but_user);
        mMessageCircle = findViewById(R.id.iv_message_circle);
        radiogroup_home_menu.setOnCheckedChangeListener(this);
        initFragment();
    }
    public void initFragment() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        TodayFragment todayFragment =null;
        VideoFragment videoFragment = null;
        UserFragment userFragment =null;
        // After a recreation, the fragment manager already holds the fragments under their
        // class-name tags, so they are reused instead of adding duplicates.
        if(savedInstanceState != null) {
            todayFragment = (TodayFragment) getSupportFragmentManager().findFragmentByTag(TodayFragment.class.getName());
            videoFragment = (VideoFragment) getSupportFragmentManager().findFragmentByTag(VideoFragment.class.getName());
            userFragment = (UserFragment) getSupportFragmentManager().findFragmentByTag(UserFragment.class.getName());
        }
        fragments.add(todayFragment ==null?new TodayFragment():todayFragment);
        fragments.add(videoFragment ==null?new VideoFragment():videoFragment);
        fragments.add(userFragment ==null?new UserFragment():userFragment);
        // The group's listener is already set, so checking the first tab fires onCheckedChanged,
        // which adds and shows TodayFragment.
        radio_but_today.setChecked(true);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the checked button's position among the group's children and uses it as the
        // fragments index. For example, checking the second child shows fragments.get(1).
        int count = radiogroup_home_menu.getChildCount();
        for (int i = 0; i < count; i++) {
            if(radiogroup_home_menu.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragments.get(i);
                if(fragment.isAdded()){
                    // A fragment that is already added gets onResume called directly, since hiding
                    // and showing it does not run that lifecycle step.
                    fragment.onResume();
                }else{
                    transaction=getSupportFragmentManager().beginTransaction();
                    // The fragment is tagged with its class name so the lookup in initFragment
                    // finds it after a recreation. commitAllowingStateLoss avoids an exception if
                    // state was already saved.
                    transaction.add(R.id.frame_main_fragment, fragment,fragment.getClass().getName()).commitAllowingStateLoss();
                }
                showTab(i);
                break;
            }
        }
    }
    /**只限每次只显示一个Fragment，idx表示要显示的fragment的位置*/
    private void showTab(int idx) {
        // Uses one transaction per fragment. Each hidden fragment also gets onPause, which pairs
        // with the onResume call in onCheckedChanged.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if(idx == i) {
                FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
                transaction.show(fragment).commitAllowingStateLoss();
            }else{
                FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
                transaction.hide(fragment).commitAllowingStateLoss();
                fragment.onPause(); //暂停当前tab
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fixInputMethodManagerLeak(this);
    }
    private void ExitDialogShow(){

        // A first press, or one more than 1500 ms after the last recorded press, only records the
        // time and shows a hint. A second press within 1500 ms exits the app.
        if (System.currentTimeMillis() - mLastTime  > 1500) {
            mLastTime = System.currentTimeMillis();
            SystemUtil.showHintToast(this, "再按一次返回键退出");
        } else {
            MyApplication.getInstance().exit();
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first event of a held key counts, so auto-repeat cannot trigger the
                // exit; repeats fall through to the default handling.
                if (event.getRepeatCount() == 0) {
                    ExitDialogShow();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses reflection to clear InputMethodManager's private view fields when they hold a view from
     * destContext, so the manager no longer refers to the destroyed activity. A null context or a
     * missing service returns at once.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Fields are checked in this order. The loop stops at the first field holding a view from
        // another context and leaves the later fields as they are.
        String [] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for(int i=0;i<arr.length;i++) {
            String param = arr[i];
            try{
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // A null or non-View value is skipped, and the loop moves on to the next field.
                if(obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        // 不是想要释放的，所以要退出循环
                        break;
                    }
                }
            } catch(Throwable t) {
                // Reflection failures, such as a field that does not exist, are logged and the
                // next field is tried.
                t.printStackTrace();
            }
        }
    }


    //6.0权限设置
    private boolean bPermission = false;
    private final int WRITE_PERMISSION_REQ_CODE=100;
    private boolean checkPublishPermission() {
        // Below API 23, true is returned without any check or request.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            int result= ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), WRITE_PERMISSION_REQ_CODE);
                // false means a request is pending. bPermission becomes true only in
                // onRequestPermissionsResult.
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_PERMISSION_REQ_CODE:
                // Any denied result returns early and leaves bPermission false; an empty
                // grantResults array sets it true.
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                bPermission = true;
                break;
            default:
                break;
        }
    }
}
