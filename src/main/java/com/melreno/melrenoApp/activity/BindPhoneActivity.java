/*
 * Lets a user attach a phone number to an account identified by type, account number and nickname,
 * which arrive as intent extras through startActivity. Tapping the code button validates the
 * number and asks UserCenterPresenter for an SMS code; on success a Handler runs a one-second
 * countdown on that button. Tapping bind sends the phone, code and account data to the presenter,
 * which reports back through onSuccess or onError. The countdown state sendCodeTime is shared
 * between the click handler and the Handler.
 */
package com.melreno.melrenoApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.CompatBaseActivity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.viewinterface.RequestListener;
import com.melreno.melrenoApp.viewinterface.UserRegisterListener;

public class BindPhoneActivity extends CompatBaseActivity implements View.OnClickListener,RequestListener{


    public static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String ACCOUNT_NO = "ACCOUNT_NO";
    public static final String NICKNAME = "NICKNAME";
    @BindView(R.id.title_btn_back)
    ImageButton butBack;
    @BindView(R.id.title_text_title)
    TextView textTitle;

    @BindView(R.id.butBind)
    Button butSubmit;
    @BindView(R.id.editPhoneNum)
    EditText editPhoneNum;
    @BindView(R.id.editCode)
    EditText editCode;
    @BindView(R.id.butGetCode)
    Button butGetCode;

    private int accountType;
    private String accountNo;
    private String nickname;

    private UserCenterPresenter userCenterPresenter;
    /**
     * Seconds left in the resend countdown; 60 means idle, and any lower value means a countdown
     * is running and code requests are ignored.
     */
    private int sendCodeTime = 60;
    public static void startActivity(Context context,int accountType,String accountNo,String nickname){
        Intent intent = new Intent(context,BindPhoneActivity.class);
        intent.putExtra(ACCOUNT_TYPE,accountType);
        intent.putExtra(ACCOUNT_NO,accountNo);
        intent.putExtra(NICKNAME,nickname);
        context.startActivity(intent);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void init() {


        userCenterPresenter = new UserCenterPresenter();

        // A missing extra gives account type 0; missing strings come back null and are passed to
        // bindPhone as they are.
        accountType = getIntent().getIntExtra(ACCOUNT_TYPE,0);
        accountNo = getIntent().getStringExtra(ACCOUNT_NO);
        nickname = getIntent().getStringExtra(NICKNAME);
        textTitle.setText("绑定手机");
        butBack.setOnClickListener(this);
        butSubmit.setOnClickListener(this);
        butGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.butGetCode:
                //发送验证码
                if(sendCodeTime < 60) {
                    return;
                }
                // 判断手机号码是否合格
                String phoneNum = editPhoneNum.getText().toString().trim();
                // Both an 11-character length and SystemUtil.wheTherIsIphone must accept the
                // trimmed input before a request is made.
                if (phoneNum.length() == 11 && SystemUtil.wheTherIsIphone(phoneNum)) {
                    userCenterPresenter.getVerificationCode(context , phoneNum , userRegisterListener);
                } else {
                    SystemUtil.showHintToast(context,"请输入正确的手机号");
                }
                break;
            case R.id.butBind:
                //绑定手机点击
                String phone = editPhoneNum.getText().toString().trim();
                // If either the phone or the code is empty the tap does nothing, with no message
                // shown.
                if(!TextUtils.isEmpty(phone)){
                    String validcode = editCode.getText().toString().trim();
                    if(!TextUtils.isEmpty(validcode)){
                        userCenterPresenter.bindPhone(accountType,phone,nickname,accountNo,validcode,BindPhoneActivity.this,this);
                    }
                }
                break;
            case R.id.title_btn_back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 绑定手机成功，跳转到登录页
     * @param result
     */
    @Override
    public void onSuccess(String result) {
        // The dialog is shown first, then this screen finishes and LoginActivity is started from
        // it.
        ExceptionUtil.showDialog(context,"绑定成功");
        finish();
        LoginActivity.start(BindPhoneActivity.this);
    }

    @Override
    public void onError(HttpClientEntity httpClientEntity) {
        // Passes the whole entity so ExceptionUtil decides what text to show.
        ExceptionUtil.showDialog(context,httpClientEntity);
    }

    /**
     * 接口调用结果回调
     */
    private UserRegisterListener userRegisterListener = new UserRegisterListener() {
        @Override
        public void getPhoneSuccess(String result) {

        }

        @Override
        public void getPhoneError(HttpClientEntity httpClientEntity) {
            ExceptionUtil.showDialog(context, httpClientEntity);
        }

        @Override
        public void getVerificationCodeSuccess(String result) {
            // Starts the countdown; the first tick runs at once and shows 60.
            mHandler.sendEmptyMessage(1);
        }

        @Override
        public void getVerificationCodeError(HttpClientEntity httpClientEntity) {
            ExceptionUtil.showDialog(context, httpClientEntity);
        }

        @Override
        public void getRegisterSuccess(String result) {

        }

        @Override
        public void getRegisterError(HttpClientEntity httpClientEntity) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the countdown stops touching views after the activity is
        // destroyed.
        mHandler.removeMessages(1);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace: ticks show 60, 59, down to 0, decrementing each time, so after
                    // showing 0 the value is -1 and the next tick, about 61 seconds in, restores
                    // 60, shows the resend label and re-enables the button.
                    if (sendCodeTime < 0) {
                        mHandler.removeMessages(1);
                        sendCodeTime = 60;
                        butGetCode.setText("重发");
                        butGetCode.setEnabled(true);
                    } else {
                        butGetCode.setEnabled(false);
                        butGetCode.setText(sendCodeTime + "");
                        sendCodeTime--;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }

                    break;
            }
        }
    };
}
