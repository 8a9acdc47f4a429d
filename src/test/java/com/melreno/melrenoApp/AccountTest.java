package com.melreno.melrenoApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melreno.melrenoApp.activity.BindPhoneActivity;
import com.melreno.melrenoApp.activity.ForgetPasssWord;
import com.melreno.melrenoApp.activity.LoginActivity;
import com.melreno.melrenoApp.activity.RegisterActivity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> countdown() {
        List<String> texts = new ArrayList<>();
        for (int i = 60; i >= 0; i--) {
            texts.add(i + "");
        }
        texts.add("重发");
        return texts;
    }

    /** The distinct texts the code button shows in half-second steps until it offers a resend, about 61 s. */
    private static List<String> countdownSeen(Button button) {
        long start = SystemClock.uptimeMillis();
        List<String> seen = new ArrayList<>(Collections.singletonList(button.getText().toString()));
        while (!"重发".equals(seen.get(seen.size() - 1)) && seen.size() < 70) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            String text = button.getText().toString();
            if (!text.equals(seen.get(seen.size() - 1))) {
                seen.add(text);
            }
        }
        long elapsed = SystemClock.uptimeMillis() - start;
        assertTrue("countdown took " + elapsed, elapsed > 60000 && elapsed < 63000);
        return seen;
    }

    /** Lets any stray HTTP answer arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Types the phone, taps the code button and waits for the countdown; returns the code sent. */
    private static String sendCode(Activity a, int phoneId, int buttonId, String phone) {
        type(a, phoneId, phone);
        a.findViewById(buttonId).performClick();
        waitUntil(() -> "60".equals(text(a, buttonId)));
        return server.codeFor(phone);
    }

    private static String registered(String password) throws Exception {
        String phone = newPhone();
        post("appUser/sendMessage", "phone", phone);
        post("appUser/register", "phone", phone, "validcode", server.codeFor(phone), "password", password);
        return phone;
    }

    @Test
    public void registerChecksThePhoneCountsDownTheCodeButtonAndRegisters() {
        String phone = newPhone();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button getCode = reg.findViewById(R.id.register_btn_get_verification_code);
        Button commit = reg.findViewById(R.id.register_btn_commit);

        String code = sendCode(reg, R.id.register_edit_phone, R.id.register_btn_get_verification_code, phone);
        assertFalse(getCode.isEnabled());
        type(reg, R.id.register_edit_phone, "12");
        int toasts = ShadowToast.shownToastCount();
        getCode.performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(countdown(), countdownSeen(getCode));
        assertTrue(getCode.isEnabled());

        type(reg, R.id.register_edit_phone, phone);
        assertFalse(commit.isEnabled());
        type(reg, R.id.register_edit_verification_code, code);
        assertTrue(commit.isEnabled());
        type(reg, R.id.register_edit_password, "pass123");
        type(reg, R.id.register_edit_password_again, "pass123");
        commit.performClick();
        waitUntil(reg::isFinishing);
        assertTrue(server.checkPassword(phone, "pass123"));
        assertEquals(phone, UserInfoEntity.getInstance().getPhone());
        assertTrue(server.isLiveToken(UserInfoEntity.getInstance().getToken()));
        assertEquals(phone, SharedPreferenceUtil.getSharedPreference(SharedPreferenceUtil.PHONE, "",
                SharedPreferenceUtil.USER_INFO));

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.register_edit_phone, phone);
        again.findViewById(R.id.register_btn_get_verification_code).performClick();
        waitUntil(() -> "该手机号已注册".equals(latestToast()));
        assertEquals("获取验证码", text(again, R.id.register_btn_get_verification_code));
    }

    @Test
    public void loginRefusesAWrongPasswordThenFinishesWithTheResult() throws Exception {
        String phone = registered("right1");
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.startForResult(opener, 5);
        LoginActivity login = started(LoginActivity.class, shadowOf(opener).getNextStartedActivity());
        Button commit = login.findViewById(R.id.login_btn_commit);
        assertFalse(commit.isEnabled());
        type(login, R.id.login_et_phone, phone);
        assertTrue(commit.isEnabled());

        type(login, R.id.login_et_password, "wrong1");
        commit.performClick();
        waitUntil(() -> "密码错误".equals(latestToast()));
        assertEquals("", text(login, R.id.login_et_password));
        assertFalse(login.isFinishing());
        assertFalse(UserInfoEntity.getInstance().isWheTherLoginSucceed());

        type(login, R.id.login_et_password, "right1");
        commit.performClick();
        waitUntil(login::isFinishing);
        assertEquals(LoginActivity.LOGIN_SUCCESS, shadowOf(login).getResultCode());
        assertEquals(phone, UserInfoEntity.getInstance().getPhone());
        assertTrue(server.isLiveToken(UserInfoEntity.getInstance().getToken()));
        assertEquals("", SharedPreferenceUtil.getSharedPreference(SharedPreferenceUtil.PASSWORD, "right1",
                SharedPreferenceUtil.USER_INFO));
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, text(next, R.id.login_et_phone));
    }

    @Test
    public void forgotPasswordRefusesAWrongCodeThenResetsThePassword() throws Exception {
        String phone = registered("old111");
        ForgetPasssWord forget = Robolectric.buildActivity(ForgetPasssWord.class).setup().get();
        assertEquals("找回密码", text(forget, R.id.title_text_title));
        String code = sendCode(forget, R.id.register_edit_phone, R.id.register_btn_get_verification_code, phone);
        type(forget, R.id.register_edit_password, "new222");
        type(forget, R.id.register_edit_password_again, "new222");

        type(forget, R.id.register_edit_verification_code, code + "9");
        forget.findViewById(R.id.register_btn_commit).performClick();
        waitUntil(() -> "验证码错误".equals(latestToast()));
        assertFalse(forget.isFinishing());
        assertTrue(server.checkPassword(phone, "old111"));

        type(forget, R.id.register_edit_verification_code, code);
        forget.findViewById(R.id.register_btn_commit).performClick();
        waitUntil(forget::isFinishing);
        assertTrue(server.checkPassword(phone, "new222"));
        assertFalse(server.checkPassword(phone, "old111"));
    }

    @Test
    public void thirdPartyAccountIsBoundToAPhoneThenLogsInThroughItsIcon() {
        int[] icons = {R.id.login_iv_qq, R.id.login_iv_wechat, R.id.login_iv_weibo};
        String[] accounts = {"QQ_user", "Wechat_user", "SinaWeibo_user"};
        int[] types = {2, 1, 3};
        for (int i = 0; i < icons.length; i++) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(icons[i]).performClick();
            Intent toBind = nextStarted(login);
            assertEquals(BindPhoneActivity.class.getName(), toBind.getComponent().getClassName());
            assertEquals(types[i], toBind.getIntExtra(BindPhoneActivity.ACCOUNT_TYPE, 0));
            assertEquals(accounts[i], toBind.getStringExtra(BindPhoneActivity.ACCOUNT_NO));
            assertFalse(UserInfoEntity.getInstance().isWheTherLoginSucceed());

            String phone = newPhone();
            BindPhoneActivity bind = started(BindPhoneActivity.class, toBind);
            String code = sendCode(bind, R.id.editPhoneNum, R.id.butGetCode, phone);
            type(bind, R.id.editCode, code);
            bind.findViewById(R.id.butBind).performClick();
            waitUntil(bind::isFinishing);
            assertEquals("绑定成功", latestToast());
            assertEquals(phone, server.boundPhone(types[i] + "", accounts[i]));

            LoginActivity again = started(LoginActivity.class, nextStarted(bind));
            again.findViewById(icons[i]).performClick();
            waitUntil(again::isFinishing);
            assertEquals(LoginActivity.LOGIN_SUCCESS, shadowOf(again).getResultCode());
            assertEquals(phone, UserInfoEntity.getInstance().getPhone());
            assertTrue(server.isLiveToken(UserInfoEntity.getInstance().getToken()));
            assertEquals(phone, SharedPreferenceUtil.getSharedPreference(SharedPreferenceUtil.PHONE, "",
                    SharedPreferenceUtil.USER_INFO));
            assertEquals(types[i], SharedPreferenceUtil.getSharedPreferenceInt(SharedPreferenceUtil.LOGIN_TYPE, 0,
                    SharedPreferenceUtil.USER_INFO));
            UserInfoEntity.getInstance().setNull();
        }
    }

    /** Register and forgot password share the layout and the order of their checks. */
    private static void formChecks(Activity a, String phone) throws InterruptedException {
        Button commit = a.findViewById(R.id.register_btn_commit);
        type(a, R.id.register_edit_phone, "1380013800");
        a.findViewById(R.id.register_btn_get_verification_code).performClick();
        assertEquals("请输入正确的手机号", latestToast());
        assertEquals("获取验证码", text(a, R.id.register_btn_get_verification_code));

        type(a, R.id.register_edit_verification_code, "  ");
        assertFalse(commit.isEnabled());
        type(a, R.id.register_edit_verification_code, "1234");
        assertTrue(commit.isEnabled());
        String[][] cases = {
                {"", "abc123", "abc123", "请输入正确的手机号码"},
                {"2" + phone.substring(1), "abc123", "abc123", "请输入正确的手机号码"},
                {phone, "", "abc123", "请输入密码"},
                {phone, "abc123", " ", "请再次输入密码"},
                {phone, "abc123", "abc124", "两次输入的密码不正确"}};
        for (String[] c : cases) {
            type(a, R.id.register_edit_phone, c[0]);
            type(a, R.id.register_edit_password, c[1]);
            type(a, R.id.register_edit_password_again, c[2]);
            commit.performClick();
            assertEquals(c[3], latestToast());
        }
        settle();
        assertEquals("两次输入的密码不正确", latestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerForgotPasswordAndBindRefuseBadInputWithoutRequests() throws Exception {
        String fresh = newPhone();
        formChecks(Robolectric.buildActivity(RegisterActivity.class).setup().get(), fresh);
        assertFalse(server.isRegistered(fresh));
        String member = registered("keep11");
        formChecks(Robolectric.buildActivity(ForgetPasssWord.class).setup().get(), member);
        assertTrue(server.checkPassword(member, "keep11"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra(BindPhoneActivity.ACCOUNT_TYPE, 2).putExtra(BindPhoneActivity.ACCOUNT_NO, "check_user");
        BindPhoneActivity bind = started(BindPhoneActivity.class, intent);
        type(bind, R.id.editPhoneNum, "1380013800");
        bind.findViewById(R.id.butGetCode).performClick();
        assertEquals("请输入正确的手机号", latestToast());
        int toasts = ShadowToast.shownToastCount();
        type(bind, R.id.editPhoneNum, "");
        type(bind, R.id.editCode, "1234");
        bind.findViewById(R.id.butBind).performClick();
        type(bind, R.id.editPhoneNum, newPhone());
        type(bind, R.id.editCode, " ");
        bind.findViewById(R.id.butBind).performClick();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(bind.isFinishing());
        assertNull(server.boundPhone("2", "check_user"));
    }
}
