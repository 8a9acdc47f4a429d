/*
 * Collects free-text feedback and submits it through UserCenterPresenter, acting as its own
 * RequestListener. The back button finishes the screen. The submit button rejects empty text with
 * a dialog and otherwise sends the text, and the presenter's result or error message is then shown
 * in a dialog.
 */
package com.melreno.melrenoApp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.melreno.melrenoApp.R;
import com.melreno.melrenoApp.activity.base.CompatBaseActivity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.presenter.UserCenterPresenter;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.viewinterface.RequestListener;

public class FeedBackActivity extends CompatBaseActivity implements View.OnClickListener,RequestListener{

    @BindView(R.id.btn_back)
    ImageButton butBack;
    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.butBind)
    Button butSubmit;
    @BindView(R.id.textFeedback)
    TextView textFeedback;

    private UserCenterPresenter userCenterPresenter;
    @Override
    protected int getContentView() {
        return R.layout.feedback_activity;
    }

    @Override
    protected void init() {
        textTitle.setText("问题反馈");
        butBack.setOnClickListener(this);
        butSubmit.setOnClickListener(this);

        // Created after the listeners are set, but only used on a submit tap, which arrives after
        // init has returned.
        userCenterPresenter = new UserCenterPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.butBind:
                //提交反馈

                String feedbackStr = textFeedback.getText().toString();
                // The text is not trimmed, so input of only spaces passes this check and is
                // submitted.
                if(TextUtils.isEmpty(feedbackStr)){
                    ExceptionUtil.showDialog(FeedBackActivity.this,"请填写问题反馈");
                    return;
                }
                userCenterPresenter.submitFeedback(context,feedbackStr,this);

                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccess(String result) {
        // The screen stays open after success; only the dialog with the returned string appears.
        ExceptionUtil.showDialog(FeedBackActivity.this,result);
    }

    @Override
    public void onError(HttpClientEntity httpClientEntity) {
        ExceptionUtil.showDialog(FeedBackActivity.this,httpClientEntity.getMessage());
    }
}
