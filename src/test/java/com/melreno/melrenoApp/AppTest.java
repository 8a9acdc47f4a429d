package com.melreno.melrenoApp;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melreno.melrenoApp.entity.UserInfoEntity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the replacement back end runs on a free port of 127.0.0.1, and the app's
 * app.server setting points at it before the app's HttpClient is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final BackendServer server = BackendServer.start(0);
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));

    static {
        System.setProperty("app.server", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @Before
    public void loggedOut() {
        UserInfoEntity.getInstance().setNull();
    }

    /** Runs the main looper until the condition holds; HTTP answers come on xUtils' threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Drags a finger over the view: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    protected static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x, y + dy * Math.min(i, 2) / 2f, 0));
        }
    }

    /**
     * Pulls up for more from the end of the list while the back end fails that call, which shows
     * a hint and adds nothing, then pulls up again: the same page comes and the list has all rows.
     */
    protected static void loadMoreAfterAFailure(ListView list, View refresh, String apiPath, int all) {
        int loaded = list.getAdapter().getCount();
        list.setSelection(loaded - 1);
        shadowOf(Looper.getMainLooper()).idle();
        server.failNext(apiPath);
        int toasts = ShadowToast.shownToastCount();
        drag(refresh, -600);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(loaded, list.getAdapter().getCount());
        drag(refresh, -600);
        waitUntil(() -> list.getAdapter().getCount() == all);
    }

    /** The text of the latest toast; ToastView shows its text in a view of its own. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : findText(toast.getView());
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    protected static String newPhone() {
        return "139" + String.format("%08d", phones.incrementAndGet() % 100000000);
    }

    /** A form POST to the back end, as the app sends it. */
    protected static String post(String path, String... keyValues) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/service/api/" + path).openConnection();
        connection.setDoOutput(true);
        StringBuilder body = new StringBuilder("source=2");
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Registers a new account on the back end and logs the app's user in with it. */
    protected static String loggedInUser() throws Exception {
        String phone = newPhone();
        post("appUser/sendMessage", "phone", phone);
        post("appUser/register", "phone", phone, "validcode", server.codeFor(phone), "password", "secret1");
        String answer = post("appUser/login", "phone", phone, "password", "secret1");
        String token = new org.json.JSONObject(answer).getJSONObject("data").getString("token");
        UserInfoEntity.getInstance().setPhone(phone);
        UserInfoEntity.getInstance().setToken(token);
        return phone;
    }

    protected static <T extends Activity> T started(Class<T> type, android.content.Intent intent) {
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }
}
