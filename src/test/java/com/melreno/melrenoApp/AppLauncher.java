/*
 * Drives one full cold start under Robolectric with native graphics on a 360x640dp screen, reusing
 * the back end that AppTest starts. Each screen is built from the intent the previous one started:
 * the launcher intent builds the logo activity, and whatever that activity starts builds the main
 * activity. The steps must therefore run in this order. Once the home list has rows, their titles
 * are printed and the decor view is drawn into a PNG file.
 */
package com.melreno.melrenoApp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melreno.melrenoApp.activity.LogoActivity;
import com.melreno.melrenoApp.activity.MainActivity;
import com.melreno.melrenoApp.entity.TodayEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (README: "Start"): the back end on a free port, the application,
 * the launcher intent, the guide on a first start, then the home screen, whose title and news titles
 * are printed and whose picture goes to target/home.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        // On this branch the guide pager is shown. The test jumps straight to page index 2 without
        // animation, idles so pending layout and callbacks run, then clicks that page's button.
        if (MyApplication.getInstance().guideType == 0) {
            ((ViewPager) logo.findViewById(R.id.viewpager_guide)).setCurrentItem(2, false);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            logo.findViewById(R.id.guide_view_page3_btn).performClick();
        } else {
            // With no guide, idleFor moves the paused main-looper clock forward three seconds, so
            // any delayed task posted at start and due by then runs.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        }
        // getNextStartedActivity pops the intent the logo screen started, whether from the guide
        // button or from a delayed task.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(logo).getNextStartedActivity())
                .setup().get();
        ListView list = main.findViewById(R.id.listView);
        // The list fills from the back end on another thread, so the test waits, up to AppTest's
        // 15 seconds, for the first row.
        waitUntil(() -> list.getAdapter().getCount() > 0);

        System.out.println("Home: " + ((TextView) main.findViewById(R.id.text_title)).getText());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TodayEntity item = (TodayEntity) list.getAdapter().getItem(i);
            // A row with a null title is printed as a banner placeholder.
            System.out.println(item.getTitle() == null ? "  [banners]" : "  " + item.getTitle());
        }
        // A real sleep lets work on other threads finish, and the idle that follows delivers its
        // results to the main thread before drawing.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size. In NATIVE graphics mode, draw renders
        // real pixels into it.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect. The relative path
            // resolves against the working directory.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
