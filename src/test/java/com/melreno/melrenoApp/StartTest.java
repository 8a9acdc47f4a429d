/*
 * Checks the app's start flow under Robolectric. LogoActivity, built from the package's launch
 * intent, shows a guide pager on first start whose last page's button stores the guide type, opens
 * MainActivity and finishes; on later starts the guide is hidden and MainActivity follows after a
 * delay. The last test switches the home tabs through the radio buttons and checks the two-press
 * back exit.
 */
package com.melreno.melrenoApp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.melreno.melrenoApp.activity.LogoActivity;
import com.melreno.melrenoApp.activity.MainActivity;
import com.melreno.melrenoApp.fragment.TodayFragment;
import com.melreno.melrenoApp.fragment.UserFragment;
import com.melreno.melrenoApp.fragment.VideoFragment;
import com.melreno.melrenoApp.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private LogoActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melreno.melrenoApp");
        return Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
    }

    @Test
    public void firstStartShowsGuideWhoseButtonStoresTheTypeAndOpensHome() {
        LogoActivity logo = launch();
        ((ViewPager) logo.findViewById(R.id.viewpager_guide)).setCurrentItem(2, false);
        // Five seconds on the last guide page with nothing started shows the guide waits for the
        // button, not for a timer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(logo).getNextStartedActivity());
        Button go = logo.findViewById(R.id.guide_view_page3_btn);

        go.performClick();

        // The button writes 1 under GUIDETYPE; the second test sets guideType to 1 to take this
        // later-start path.
        assertEquals(1, SharedPreferenceUtil.get(logo, SharedPreferenceUtil.GUIDETYPE, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void laterStartShowsLogoThreeSecondsThenHome() {
        MyApplication.getInstance().guideType = 1;
        LogoActivity logo = launch();
        assertEquals(View.GONE, logo.findViewById(R.id.logo_guide).getVisibility());
        // The two idles bracket the delay: nothing is started at 2900 ms and MainActivity is
        // started by 3100 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(logo).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeSwitchesTabsAndExitsOnSecondBackWithin1500ms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // The home screen opens on the news tab; each tab click below must show its fragment and
        // hide the one shown before.
        assertTrue(fragment(main, TodayFragment.class).isVisible());

        main.radio_but_video.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fragment(main, VideoFragment.class).isVisible());
        assertFalse(fragment(main, TodayFragment.class).isVisible());
        main.radio_but_user.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fragment(main, UserFragment.class).isVisible());
        assertFalse(fragment(main, VideoFragment.class).isVisible());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit hint; the second comes without advancing the
        // clock, so it falls inside the 1500 ms window and finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回键退出", latestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /**
     * Finds a tab fragment by using its class name as the tag.
     */
    private static android.support.v4.app.Fragment fragment(MainActivity main, Class<?> type) {
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }
}
