/*
 * Runs the login screen: a phone-and-password form, and three social login icons that go through
 * LoginApi and then UserCenterPresenter.thirdLogin. The login button is enabled only while the
 * phone field is non-blank. Both paths end in onSuccess. It stores the account fields from
 * UserInfoEntity and loginType in the USER_INFO preferences, sets LOGIN_SUCCESS as the result and
 * finishes. It then opens the activity class passed in the "ActivityName" extra, copying the
 * "Data" map into that activity's extras. A failed phone login clears the password and shows an
 * error dialog; a failed social login opens BindPhoneActivity instead.
 */
package com.melreno.melrenoApp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.MyBaseActivity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.SerializableMap;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.third.mob.login.LoginApi;
import com.melreno.melrenoApp.third.mob.login.OnLoginListener;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.SharedPreferenceUtil;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.viewinterface.RequestListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 登录
 */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener,TextWatcher,RequestListener {
    /**
     * Result code set on a successful login, so a caller that used startForResult can test for it
     * in onActivityResult.
     */
    public final static int LOGIN_SUCCESS=1001;//登录成功
    private EditText etPhone,etPassWord;
    private Button btnLogin,btnForgetPassWord,btnRegister;
    private String phone,passWord;
    /**
     * Stored under LOGIN_TYPE on success. It stays 4 for phone login; the social path replaces it
     * with 1, 2 or 3 only after thirdLogin succeeds.
     */
    private int loginType=4;//4 手机号登录，第三方登录为其平台类型
    /**
     * Extras forwarded to the target activity after login; null when the launching intent had no
     * "Data" extra.
     */
    private SerializableMap serializableMap;
    private Platform platform;
    private ImageView ivLoginQQ,ivLoginWechat,ivLoginWeibo;
    private UserCenterPresenter userCenterPresenter;//登录方法
    private Context context;
    /**
     * Activity to open after a successful login, read from the "ActivityName" extra; when null,
     * the screen just closes.
     */
    private Class cls;

    /**
     * 启动方法
     */
    public static void start(Context context){
        Intent intent=new Intent(context,LoginActivity.class);
        // CLEAR_TOP brings an existing LoginActivity in the task to the front and closes the
        // activities above it, instead of stacking a second login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    /**
     * 启动方法
     */
    public static void startForResult(Activity activity,int requestCode){
        Intent intent=new Intent(activity,LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent,requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context=this;
        userCenterPresenter=new UserCenterPresenter();
        try{
            // A wrong extra type throws ClassCastException, which the empty catch swallows. The
            // field stays null and toTarget then skips the jump; if this first cast fails,
            // serializableMap is never read either.
            cls=(Class) getIntent().getSerializableExtra("ActivityName");
            serializableMap=(SerializableMap) getIntent().getSerializableExtra("Data");
        }catch (Exception e){}
        initView();
    }
    /**
     * 初始化控件
     */
    private void initView(){
        ((TextView)findViewById(R.id.title_text_title)).setText(R.string.login_activity_login);
        findViewById(R.id.title_btn_back).setOnClickListener(this);
        etPhone =findViewById(R.id.login_et_phone);
        etPassWord =findViewById(R.id.login_et_password);
        btnLogin=findViewById(R.id.login_btn_commit);
        btnRegister=findViewById(R.id.login_btn_register);
        btnForgetPassWord=findViewById(R.id.login_btn_forget_password);
        btnLogin.setOnClickListener(this);
        // Starts disabled. The afterTextChanged watcher on etPhone turns it on and off from then
        // on.
        btnLogin.setEnabled(false);
        btnForgetPassWord.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        etPhone.addTextChangedListener(this);
        ivLoginQQ=findViewById(R.id.login_iv_qq);
        ivLoginWechat=findViewById(R.id.login_iv_wechat);
        ivLoginWeibo=findViewById(R.id.login_iv_weibo);
        ivLoginQQ.setOnClickListener(this);
        ivLoginWechat.setOnClickListener(this);
        ivLoginWeibo.setOnClickListener(this);
        // The cursor is shown only while the field has focus; the password field below works the
        // same way.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    etPhone.setCursorVisible(true);
                }else {
                    etPhone.setCursorVisible(false);
                }
            }
        });

        etPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    etPassWord.setCursorVisible(true);
                }else {
                    etPassWord.setCursorVisible(false);
                }
            }
        });
        // Prefills the last saved phone number. Because the text watcher was attached above, this
        // setText also fires afterTextChanged, which enables the login button.
        String phone = SharedPreferenceUtil.getSharedPreference(SharedPreferenceUtil.PHONE,"", SharedPreferenceUtil.USER_INFO);
        if(!SystemUtil.isNull(phone)){
            etPhone.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn_commit://登录
                userLogin();
                break;
            case R.id.login_btn_register://注册
                registerOrGetPassWord(1);
                break;
            case R.id.login_btn_forget_password://忘记密码
                registerOrGetPassWord(2);
                break;
            case R.id.login_iv_qq:
                // The id of the tapped icon picks the platform, and only its name is passed to
                // login().
                login(ShareSDK.getPlatform(QQ.NAME).getName());
                break;
            case R.id.login_iv_wechat:
                login(ShareSDK.getPlatform(Wechat.NAME).getName());
                break;
            case R.id.login_iv_weibo:
                login(ShareSDK.getPlatform(SinaWeibo.NAME).getName());
                break;
            case R.id.title_btn_back:
                finish();
            default:break;
        }
    }


    private void login(String platform){
        LoginApi api = new LoginApi();
        api.setPlatform(platform);
        //设置登陆的平台后执行登陆的方法
        api.setOnLoginListener(new OnLoginListener() {
            // Platform code sent to thirdLogin: 3 for SinaWeibo, 2 for QQ, 1 for Wechat, and it
            // stays 0 for any other name.
            int type=0;

            public boolean onLogin(String platform, HashMap<String, Object> res) {
                // The user id and nickname are read from the platform's local auth database, which
                // the SDK fills during its login.
                LoginActivity.this.platform = ShareSDK.getPlatform(platform);
                String userId=LoginActivity.this.platform.getDb().getUserId();
                String nickname=LoginActivity.this.platform.getDb().getUserName();
                if(platform == SinaWeibo.NAME) {
                    type=3;
                } else if(platform == QQ.NAME) {
                    type=2;
                }else if(platform == Wechat.NAME) {
                    type=1;
                }
                userCenterPresenter.thirdLogin(type, userId, context, nickname, new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        // loginType is set before onSuccess runs, so saveAccPass stores the social
                        // platform code rather than the default 4.
                        loginType=type;
                        LoginActivity.this.onSuccess(response);
                    }
                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {
                        // Any failure of the server-side third-party login sends the user to bind
                        // a phone number, carrying the same type, user id and nickname.
                        BindPhoneActivity.startActivity(context,type,userId,nickname);
                    }
                });
                return true;
            }
        });
        api.login(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness is checked here; the phone number format is validated later, in
        // userLogin.
        if(!SystemUtil.isNull(etPhone.getText().toString().trim())){
            btnLogin.setEnabled(true);
        }else{
            btnLogin.setEnabled(false);
        }
    }
    /**
     * 登录验证
     */
    private void userLogin(){
        // Checks run in order: the phone must be present and pass wheTherIsIphone, then the
        // password must be non-blank. Only then is the request sent, using trimmed values.
        if(SystemUtil.isNull(etPhone.getText().toString().trim())|| !SystemUtil.wheTherIsIphone(etPhone.getText().toString().trim())){
            SystemUtil.showHintToast(context,"请输入正确的手机号码");
        }else {
            phone=etPhone.getText().toString().trim();
            if(SystemUtil.isNull(etPassWord.getText().toString().trim())){
                SystemUtil.showHintToast(context,"请输入密码");
            }else {
                passWord=etPassWord.getText().toString().trim();
                // This activity is the listener, so the result arrives in onSuccess or onError
                // below.
                userCenterPresenter.userLogin(context, phone, passWord, LoginActivity.this);
            }
        }
    }
    @Override
    public void onSuccess(String response) {
        // saveAccPass itself sets the result, finishes the activity and opens the target.
        saveAccPass();
        setResult(LOGIN_SUCCESS);
    }
    @Override
    public void onError(HttpClientEntity httpClientEntity) {
        // Only the password is cleared, so the phone number stays for a retry.
        etPassWord.setText("");
        ExceptionUtil.showDialog(context,httpClientEntity);
    }
    /**
     * 注册或找回密码
     */
    private void registerOrGetPassWord(int type){
        // 1 opens registration; any other value opens the forgot-password screen.
        if(type == 1){
            Intent intent=new Intent(context,RegisterActivity.class);
            startActivity(intent);
        }else {
            Intent intent=new Intent(context,ForgetPasssWord.class);
            startActivity(intent);
        }
    }
    /**
     * 保存登录信息
     */
    public void saveAccPass() {
        Map<String, String> map = new HashMap<>();
        // 保存帐号；密码不保存，清掉以前存下的
        map.put(SharedPreferenceUtil.PHONE, UserInfoEntity.getInstance().getPhone());
        map.put(SharedPreferenceUtil.PASSWORD, "");
        map.put(SharedPreferenceUtil.NICKNAME, UserInfoEntity.getInstance().getNickname());
        map.put(SharedPreferenceUtil.SIGN, UserInfoEntity.getInstance().getUserSign());
        map.put(SharedPreferenceUtil.DEVICETOKEN, UserInfoEntity.getInstance().getDeviceToken());
        map.put(SharedPreferenceUtil.TOKEN, UserInfoEntity.getInstance().getToken());
        SharedPreferenceUtil.setSharedPreference(map, SharedPreferenceUtil.USER_INFO);
        // The login type is saved as an int in the same USER_INFO store as the account fields.
        SharedPreferenceUtil.setSharedPreferenceInt(SharedPreferenceUtil.LOGIN_TYPE,loginType, SharedPreferenceUtil.USER_INFO);
        setResult(LOGIN_SUCCESS);
        finish();//成功之后关闭界面
        // toTarget runs after finish(); the activity can still start the next screen from this
        // point.
        toTarget();
    }
    /**
     * 跳转到要打开的界面
     */
    private void toTarget(){
        if(cls!=null){
            try {
                Intent intent=new Intent(context,cls);
                // CLEAR_TOP with SINGLE_TOP reuses a running target instance that sits on top
                // instead of recreating it. NEW_TASK is added as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(serializableMap!=null){
                    Map<String, Serializable> data = serializableMap.getMap();
                    if(data !=null) {
                        // Each map entry becomes an extra under its own key. For example, a map
                        // {"id" -> 5} gives the intent an extra "id" with value 5.
                        Iterator<String> iterator = data.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            intent.putExtra(key, data.get(key));
                        }
                    }
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
