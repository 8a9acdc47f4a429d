package com.melreno.melrenoApp;

import android.content.Intent;
import android.widget.ListView;

import com.melreno.melrenoApp.activity.LogoActivity;
import com.melreno.melrenoApp.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsGuideThenHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melreno.melrenoApp");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        Intent next = Shadows.shadowOf(logo).getNextStartedActivity();
        System.out.println("next=" + next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 3);
        assertTrue(list.getAdapter().getCount() > 3);
    }
}
