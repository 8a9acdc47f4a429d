/*
 * Collects a phone number, a verification code and a password typed twice, then passes them to
 * UserCenterPresenter to register, with this activity as the UserRegisterListener for every
 * callback. Tapping the code button first sends the phone to checkPhone. When
 * getVerificationCodeSuccess arrives, a once-per-second countdown on mHandler keeps that button
 * disabled and shows the seconds left. The commit button is enabled only while the code field
 * holds text, and userRegister checks the fields in order before calling the presenter. A
 * successful registration closes the screen, and each error callback shows ExceptionUtil's dialog.
 */
package com.melreno.melrenoApp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.MyBaseActivity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.viewinterface.RequestListener;
import com.melreno.melrenoApp.viewinterface.UserRegisterListener;

public class RegisterActivity extends MyBaseActivity implements View.OnClickListener,UserRegisterListener{
    private Context context;

    private ImageButton btnBack;
    private TextView tvTitle;
    private Button btnGetVerificationCode;//获取验证码
    private Button btnCommit;//提交
    private EditText etPhone,etPassWord,etPassWordAgain,etVerificationCode;

    /**
     * phone, validcode and pwd hold the values last sent to the presenter; pwd1 and pwd2 keep the
     * two password entries, and pwd takes pwd2 only after both match.
     */
    private String phone;//电话号码
    private String validcode;//验证码
    private String pwd;//密码
    private String pwd1;//密码
    private String pwd2;//密码

    private UserCenterPresenter userCenterPresenter;
    /**
     * Same object as this activity, set in onCreate, so presenter results reach the callback
     * methods below.
     */
    private UserRegisterListener userRegisterListener;//发送验证码监听

    /**
     * Seconds left in the resend countdown. The value 60 means no countdown is running, which is
     * what onClick tests before allowing a new request; mHandler lowers it each tick and puts it
     * back to 60 once it drops below zero.
     */
    private int sendCodeTime = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        //初始化
        context = this;
        userRegisterListener = this;
        userCenterPresenter = new UserCenterPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so mHandler stops reposting and touching the button
        // after the activity is destroyed.
        mHandler.removeMessages(1);
    }

    /**
     * Looks up the title bar and form views and routes all three buttons to onClick. Commit starts
     * disabled until the verification code watcher sees text.
     */
    private void initView(){
        tvTitle = findViewById(R.id.title_text_title);
        tvTitle.setText("注册");

        btnBack = findViewById(R.id.title_btn_back);
        btnGetVerificationCode = findViewById(R.id.register_btn_get_verification_code);
        btnCommit = findViewById(R.id.register_btn_commit);

        etPhone = findViewById(R.id.register_edit_phone);
        etPassWord = findViewById(R.id.register_edit_password);
        etPassWordAgain = findViewById(R.id.register_edit_password_again);
        etVerificationCode = findViewById(R.id.register_edit_verification_code);

        btnBack.setOnClickListener(this);
        btnCommit.setEnabled(false);
        btnCommit.setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);
        etVerificationCode.addTextChangedListener(editVerificationCodeListener);
        editTextFocusInit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_btn_back:
                this.finish();
                break;
            case R.id.register_btn_get_verification_code:
                // Taps are ignored while a countdown runs (sendCodeTime below 60). The trimmed
                // number must be exactly 11 characters and also pass SystemUtil.wheTherIsIphone;
                // anything else only gets the hint toast.
                if(sendCodeTime>=60){
                    phone = etPhone.getText().toString().trim();
                    if (phone.length() == 11 && SystemUtil.wheTherIsIphone(phone)) {
                        userCenterPresenter.checkPhone(context,phone,userRegisterListener);
                    }else {
                        SystemUtil.showHintToast(context, "请输入正确的手机号");
                    }
                }
                break;
            case R.id.register_btn_commit:
                userRegister();
                break;
        }
    }

    /**
     * Checks run in a fixed order: phone, verification code, password, repeated password, then
     * whether the two passwords match. The first failing check shows a toast and returns, so only
     * one hint appears and nothing is sent. Here the phone is checked only with isNull and
     * wheTherIsIphone, not for length.
     */
    private void userRegister(){
        if (!SystemUtil.isNull(etPhone.getText().toString()
                .trim()) && SystemUtil.wheTherIsIphone(etPhone.getText().toString()
                .trim())) {
            phone = etPhone.getText().toString().trim();
        } else {
            SystemUtil.showHintToast(context,
                    "请输入正确的手机号码");
            return;
        }
        if (SystemUtil.isNull(etVerificationCode.getText().toString().trim())) {
            SystemUtil.showHintToast(context,
                    "请输入验证码");
            return;
        } else {
            validcode = etVerificationCode.getText().toString().trim();
        }
        if (SystemUtil.isNull(etPassWord.getText().toString().trim())) {
            SystemUtil.showHintToast(context,
                    "请输入密码");
            return;
        } else {
            pwd1 = etPassWord.getText().toString().trim();
        }
        if (SystemUtil.isNull(etPassWordAgain.getText().toString().trim())) {
            SystemUtil.showHintToast(context,
                    "请再次输入密码");
            return;
        } else {
            pwd2 = etPassWordAgain.getText().toString().trim();
        }
        if (!etPassWord.getText().toString().trim().equals(etPassWordAgain.getText().toString().trim())) {
            SystemUtil.showHintToast(context,
                    "两次输入的密码不正确");
            return;
        }
        // Both entries are equal at this point, so pwd2 gives the same value as pwd1.
        pwd = pwd2;
        userCenterPresenter.userRegister(context,phone,validcode,pwd,userRegisterListener);
    }

    @Override
    public void getPhoneSuccess(String s) {
    }

    @Override
    public void getPhoneError(HttpClientEntity httpClientEntity) {
        ExceptionUtil.showDialog(context,httpClientEntity);
    }

    @Override
    public void getVerificationCodeSuccess(String s) {
        // Starts the countdown: the first tick is handled at once and each later one is posted a
        // second after the previous.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void getVerificationCodeError(HttpClientEntity httpClientEntity) {
        ExceptionUtil.showDialog(context,httpClientEntity);
    }

    @Override
    public void getRegisterSuccess(String s) {
        finish();
    }

    @Override
    public void getRegisterError(HttpClientEntity httpClientEntity) {
        ExceptionUtil.showDialog(context,httpClientEntity);
    }

    /**
     * Logs in with the phone and first password as currently typed; both result callbacks are
     * empty, so nothing is shown for the outcome.
     */
    public void useLogin() {
        phone = etPhone.getText().toString().trim();
        pwd = etPassWord.getText().toString().trim();
        userCenterPresenter.userLogin(context, phone, pwd, new RequestListener() {
            @Override
            public void onSuccess(String s) {
            }
            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }
        });
    }

    /**
     * Message 1 is one countdown tick, handled on the main thread that built the activity.
     * Starting at 60, ticks show 60, 59, … 0 and decrement each time. The tick after 0 finds -1,
     * resets the field to 60 and re-enables the button with the resend label, about 61 seconds
     * after the start.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(sendCodeTime<0){
                        mHandler.removeMessages(1);
                        sendCodeTime = 60;
                        btnGetVerificationCode.setText("重发");
                        btnGetVerificationCode.setEnabled(true);
                    }else {
                        btnGetVerificationCode.setEnabled(false);
                        btnGetVerificationCode.setText(sendCodeTime+"");
                        --sendCodeTime;
                        mHandler.sendEmptyMessageDelayed(1,1000);
                    }
                    break;
            }
        }
    };

    /**
     * The text cursor is shown only in the field that has focus; all four fields get the same
     * listener.
     */
    private void editTextFocusInit() {
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etPhone.setCursorVisible(true);
                } else {
                    etPhone.setCursorVisible(false);
                }
            }
        });
        etPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etPassWord.setCursorVisible(true);
                } else {
                    etPassWord.setCursorVisible(false);
                }
            }
        });
        etPassWordAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etPassWordAgain.setCursorVisible(true);
                } else {
                    etPassWordAgain.setCursorVisible(false);
                }
            }
        });
        etVerificationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etVerificationCode.setCursorVisible(true);
                } else {
                    etVerificationCode.setCursorVisible(false);
                }
            }
        });
    }

    /**
     * Re-checks the trimmed verification code after every edit and enables commit only when
     * SystemUtil.isNull does not flag it.
     */
    TextWatcher editVerificationCodeListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            if (!SystemUtil.isNull(etVerificationCode.getText().toString().trim())) {
                btnCommit.setEnabled(true);
            } else {
                btnCommit.setEnabled(false);
            }
        }
    };
}
