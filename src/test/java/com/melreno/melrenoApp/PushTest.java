/*
 * Sends JPush broadcasts to the app's package and checks which activities the app's receiver
 * starts from them. An opened notification starts a detail screen chosen by the key in its extra
 * JSON, followed by the home screen. With no extra it starts home alone. A received message starts
 * nothing and only writes to the log under the MyReceiver tag. push and the tests share one
 * ShadowApplication, whose started-activity queue is consumed in start order.
 */
package com.melreno.melrenoApp;

import android.app.Application;
import android.content.Intent;

import com.melreno.melrenoApp.activity.MainActivity;
import com.melreno.melrenoApp.activity.NewsDetailActivity;
import com.melreno.melrenoApp.activity.VideoDetailActivity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.VideoEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowApplication push(String action, String extras) {
        // setPackage limits the broadcast to the app's own package.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "title");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "alert");
        // A null extras argument leaves EXTRA_EXTRA off entirely, which is the no-payload case.
        if (extras != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app.sendBroadcast(intent);
        // Idling runs the receiver's onReceive before the checks read the queue.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app);
    }

    /**
     * Pops the next started intent and checks its target class. It fails with a null pointer if
     * nothing is queued.
     */
    private static void started(ShadowApplication shadow, Class<?> type) {
        assertEquals(type.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedNotificationOpensHomeThenItsNewsOrVideo() {
        ShadowApplication shadow = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"newsId\":12}");
        // The detail screen is queued before home, so they are popped in that order. The numeric
        // id 12 comes back as the string "12" inside the entity.
        Intent news = shadow.getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("12", ((TodayEntity) news.getSerializableExtra("TodayEntity")).getId());
        started(shadow, MainActivity.class);

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"videoId\":105}");
        Intent video = shadow.getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The video case uses a different extra key, "videoEntity", and a VideoEntity rather than
        // a TodayEntity.
        assertEquals("105", ((VideoEntity) video.getSerializableExtra("videoEntity")).getId());
        started(shadow, MainActivity.class);

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        started(shadow, MainActivity.class);
        // After home, the queue is empty, so no detail screen was started for the missing extra.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void receivedMessageIsOnlyLogged() {
        ShadowApplication shadow = push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"newsId\":12}");
        assertNull(shadow.getNextStartedActivity());
        // ShadowLog keeps lines per tag. The assertion message shows the whole log when either the
        // alert text or the raw extras is missing.
        String logs = ShadowLog.getLogsForTag("MyReceiver").toString();
        assertTrue(logs, logs.contains("alert") && logs.contains("{\"newsId\":12}"));
    }
}
