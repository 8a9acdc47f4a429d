/*
 * Resets a password: the user enters a phone number, requests an SMS code, then submits the code
 * with a new password typed twice. The activity reuses the registration layout, looks its views up
 * by ID in initView, and registers itself as the UserRegisterListener the presenter calls back. A
 * successful code request starts a Handler countdown that locks the code button for about a
 * minute; a successful reset finishes the activity, and any failure is shown in a dialog. The
 * commit button stays disabled until the code field holds non-blank text.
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
import com.melreno.melrenoApp.viewinterface.UserRegisterListener;

/**
 * -忘记密码页面.
 */
public class ForgetPasssWord extends MyBaseActivity implements View.OnClickListener, UserRegisterListener {

    private ImageButton btnBack;
    private TextView tvTitle;
    private Context context;
    private Button btnGetVerificationCode, btnCommit;
    private EditText etPhone, etPassWord, etPassWordAgain, etVerificationCode;
    private String phone, pwd1, pwd2, validcode;
    private UserRegisterListener userRegisterListener;
    private UserCenterPresenter userCenterPresenter;
    /**
     * Resend countdown in seconds; 60 is the idle value checked before a new code request.
     */
    private int sendCodeTime = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        // Assigned after initView, which does not use it; click handlers and callbacks read it
        // later.
        context = this;
        // The activity itself receives the presenter's code and reset results.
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
        // Removes the pending tick so the countdown does not keep updating views after destroy.
        mHandler.removeMessages(1);
    }

    private void initView() {
        tvTitle = findViewById(R.id.title_text_title);
        tvTitle.setText("找回密码");
        btnBack = findViewById(R.id.title_btn_back);
        btnGetVerificationCode = findViewById(R.id.register_btn_get_verification_code);
        btnCommit = findViewById(R.id.register_btn_commit);
        etPhone = findViewById(R.id.register_edit_phone);
        etPassWord = findViewById(R.id.register_edit_password);
        etPassWordAgain = findViewById(R.id.register_edit_password_again);
        etVerificationCode = findViewById(R.id.register_edit_verification_code);

        btnBack.setOnClickListener(this);
        // Enabled only by editVerificationCodeListener once the code field has non-blank text.
        btnCommit.setEnabled(false);
        btnCommit.setOnClickListener(this);
        btnGetVerificationCode.setOnClickListener(this);

        etVerificationCode.addTextChangedListener(editVerificationCodeListener);
        editTextFocusInit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn_get_verification_code:
                // Ignores taps while a countdown is running; the Handler restores 60 when it
                // finishes.
                if(sendCodeTime < 60) {
                    return;
                }
                // 判断手机号码是否合格
                phone = etPhone.getText().toString().trim();
                // The trimmed number must be exactly 11 characters and pass
                // SystemUtil.wheTherIsIphone; it is also kept in the phone field.
                if (phone.length() == 11 && SystemUtil.wheTherIsIphone(phone)) {
                    userCenterPresenter.getVerificationCode(context , phone , userRegisterListener);
                } else {
                    SystemUtil.showHintToast(context,"请输入正确的手机号");
                }
                break;
            case R.id.register_btn_commit:
                userRegister();
                break;
            case R.id.title_btn_back:
                finish();
                break;
        }
    }

    /**
     * Checks phone, code, password and repeated password in that order, stopping at the first
     * failure with a toast, so only one problem is reported per tap; the reset request is sent
     * only when all checks pass.
     */
    private void userRegister() {
        if(SystemUtil.isNull(etPhone.getText().toString().trim()) || !SystemUtil.wheTherIsIphone(etPhone.getText().toString().trim())){
            SystemUtil.showHintToast(context,"请输入正确的手机号码");
            return;
        }
        phone = etPhone.getText().toString().trim();
        if(SystemUtil.isNull(etVerificationCode.getText().toString().trim())){
            SystemUtil.showHintToast(context,"请输入验证码");
            return;
        }
        validcode = etVerificationCode.getText().toString().trim();
        if(SystemUtil.isNull(etPassWord.getText().toString().trim())){
            SystemUtil.showHintToast(context,"请输入密码");
            return;
        }
        pwd1 = etPassWord.getText().toString().trim();
        if(SystemUtil.isNull(etPassWordAgain.getText().toString().trim())){
            SystemUtil.showHintToast(context,"请再次输入密码");
            return;
        }
        pwd2 = etPassWordAgain.getText().toString().trim();
        // Both sides are trimmed, so "abc " and "abc" count as equal.
        if(!etPassWord.getText().toString().trim().equals(etPassWordAgain.getText().toString().trim())){
            SystemUtil.showHintToast(context,"两次输入的密码不正确");
            return;
        }
        // Both passwords are sent although they are equal by now; the result comes back to
        // getRegisterSuccess or getRegisterError.
        userCenterPresenter.getPassWord(context,phone,validcode,pwd1,pwd2,userRegisterListener);

    }

    @Override
    public void getPhoneSuccess(String result) {

    }

    @Override
    public void getPhoneError(HttpClientEntity httpClientEntity) {
        ExceptionUtil.showDialog(context, httpClientEntity);
    }

    @Override
    public void getVerificationCodeSuccess(String result) {
        // Starts the countdown; the first tick runs at once, showing 60 and disabling the button.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void getVerificationCodeError(HttpClientEntity httpClientEntity) {
        ExceptionUtil.showDialog(context, httpClientEntity);
    }

    @Override
    public void getRegisterSuccess(String result) {
        // A successful reset closes the screen with no message shown.
        finish();
    }

    @Override
    public void getRegisterError(HttpClientEntity httpClientEntity) {
        ExceptionUtil.showDialog(context, httpClientEntity);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace: ticks show 60 down to 0, one per second, leaving the value at -1; the
                    // next tick resets it to 60, labels the button for resending and enables it.
                    if (sendCodeTime < 0) {
                        // Nothing is pending at this point, since each tick schedules at most one
                        // follow-up.
                        mHandler.removeMessages(1);
                        sendCodeTime = 60;
                        btnGetVerificationCode.setText("重发");
                        btnGetVerificationCode.setEnabled(true);
                    } else {
                        btnGetVerificationCode.setEnabled(false);
                        btnGetVerificationCode.setText(sendCodeTime + "");
                        sendCodeTime--;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }

                    break;
            }
        }
    };


    TextWatcher editVerificationCodeListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s and trims it, so a code of only spaces keeps the
            // button disabled, and clearing the field disables it again.
            if (!SystemUtil.isNull(etVerificationCode.getText().toString().trim())) {
                btnCommit.setEnabled(true);
            } else {
                btnCommit.setEnabled(false);
            }
        }
    };

    //输入框焦点监听控制光标闪烁
    private void editTextFocusInit() {
        // Each field hides its cursor while it is not focused and shows it again on focus.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etPhone.setCursorVisible(true);//再次点击显示光标
                } else {
                    etPhone.setCursorVisible(false);
                }
            }
        });
        etPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etPassWord.setCursorVisible(true);//再次点击显示光标
                } else {
                    etPassWord.setCursorVisible(false);
                }
            }
        });
        etPassWordAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etPassWordAgain.setCursorVisible(true);//再次点击显示光标
                } else {
                    etPassWordAgain.setCursorVisible(false);
                }
            }
        });
        etVerificationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etVerificationCode.setCursorVisible(true);//再次点击显示光标
                } else {
                    etVerificationCode.setCursorVisible(false);
                }
            }
        });

    }

}
