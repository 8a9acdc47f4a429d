/*
 * Exercises the home news tab inside MainActivity against the test server: the first page with a
 * banner row, load-more and pull-to-refresh, empty answers and answers after destroy, like and
 * collect toggles that need a login, the share popup and its listener, and opening pictures and
 * videos in MediaActivity. Expected titles are fetched from the server with post, so the list is
 * compared with the server's own pages rather than with fixed text. openHome builds the activity
 * and waits for the first rows, and row binds a fresh view each time so assertions read the item's
 * current state.
 */
package com.melreno.melrenoApp;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melreno.melrenoApp.activity.MainActivity;
import com.melreno.melrenoApp.activity.MediaActivity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.fragment.TodayFragment;
import com.melreno.melrenoApp.util.SharesdkUtil;
import com.melreno.melrenoApp.view.CustomWebView;
import com.melreno.melrenoApp.viewinterface.ShareListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TodayTest extends AppTest {

    private MainActivity main;
    private ListView list;

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new view, so a row read after a click
        // shows updated counts and no stale state.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsFirstPageWithBannerRowRefreshesAndLoadsMore() throws Exception {
        openHome();
        JSONObject page1 = new JSONObject(post("news/list", "pageSize", "1"));
        int size = page1.getJSONArray("newsList").length();
        // The adapter holds one row more than the news page, the banner row, which sits at
        // position 3.
        assertEquals(size + 1, list.getAdapter().getCount());
        assertEquals(page1.getJSONArray("newsList").getJSONObject(0).getString("title"),
                text(row(0), R.id.today_fragment_item_message_title));
        View banner = row(3);
        assertNotNull(banner.findViewById(R.id.banner_scrollview));
        assertEquals(page1.getJSONArray("bannerList").getJSONObject(0).getString("title"),
                text(banner, R.id.banner_gallery_item_text));

        View refresh = main.findViewById(R.id.refreshLaout);
        // Selecting the last news row puts the list at its bottom so the upward drag loads page 2,
        // whose first item must follow the first page and the banner at position size + 1.
        list.setSelection(size);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drag(refresh, -600);
        waitUntil(() -> list.getAdapter().getCount() > size + 1);
        assertEquals(new JSONObject(post("news/list", "pageSize", "2")).getJSONArray("newsList").getJSONObject(0)
                .getString("title"), ((TodayEntity) list.getAdapter().getItem(size + 1)).getTitle());
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String title = ((TextView) main.findViewById(R.id.text_title)).getText().toString();
        // After scrolling to the end, the title bar must read one of three forms: the fixed word,
        // month-day, or year-month-day.
        assertTrue(title, title.matches("前日动态|\\d{2}-\\d{2}|\\d{4}-\\d{2}-\\d{2}"));

        list.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A downward drag at the top refreshes, dropping page 2 and leaving the first page plus
        // the banner row.
        drag(refresh, 600);
        waitUntil(() -> list.getAdapter().getCount() == size + 1);
    }

    @Test
    public void anEmptyAnswerEmptiesTheListAndAnAnswerAfterDestroyIsDropped() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        list = main.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        TodayFragment today = (TodayFragment) main.getSupportFragmentManager()
                .findFragmentByTag(TodayFragment.class.getName());
        // Empty news and banner lists fed straight into the success callback must empty the list;
        // the second call after destroy must only not throw.
        today.getMessageSuccess(new ArrayList<>(), new ArrayList<>());
        assertEquals(0, list.getCount());
        home.pause().stop().destroy();
        today.getMessageSuccess(new ArrayList<>(), new ArrayList<>());
    }

    @Test
    public void likeNeedsLoginThenLikesAndUnlikes() throws Exception {
        openHome();
        row(0).findViewById(R.id.bottom_banner_praise_img).performClick();
        // Without a login the like click only shows the login hint.
        assertEquals("请您先登录", latestToast());

        loggedInUser();
        String id = ((TodayEntity) list.getAdapter().getItem(0)).getId();
        int likes = server.newsLikes(id);
        row(0).findViewById(R.id.bottom_banner_praise_img).performClick();
        // Each click toggles the like: the server count and a freshly bound row's praise value
        // both rise by one, then return to the starting count.
        waitUntil(() -> server.newsLikes(id) == likes + 1 && text(row(0), R.id.bottom_banner_praise_value).equals("" + (likes + 1)));
        row(0).findViewById(R.id.bottom_banner_praise_img).performClick();
        waitUntil(() -> server.newsLikes(id) == likes && text(row(0), R.id.bottom_banner_praise_value).equals("" + likes));
    }

    @Test
    public void collectAndUncollect() throws Exception {
        loggedInUser();
        openHome();
        // Row 1 is a news row away from the banner at 3; collecting is a toggle checked both on
        // the server and in the row.
        String id = ((TodayEntity) list.getAdapter().getItem(1)).getId();
        int collects = server.newsCollects(id);
        row(1).findViewById(R.id.bottom_banner_favour_img).performClick();
        waitUntil(() -> server.newsCollects(id) == collects + 1
                && text(row(1), R.id.bottom_banner_favour_value).equals("" + (collects + 1)));
        row(1).findViewById(R.id.bottom_banner_favour_img).performClick();
        waitUntil(() -> server.newsCollects(id) == collects
                && text(row(1), R.id.bottom_banner_favour_value).equals("" + collects));
    }

    @Test
    public void shareShowsTheTargetsAndReportsTheResult() {
        openHome();
        row(0).findViewById(R.id.bottom_banner_share_layout).performClick();
        PopupWindow targets = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(targets.isShowing());
        targets.getContentView().findViewById(R.id.share_cancel).performClick();
        assertFalse(targets.isShowing());

        List<String> results = new ArrayList<>();
        // Records each callback so the failure message shows which outcome the share reported.
        ShareListener listener = new ShareListener() {
            public void shareOnSucceed() { results.add("ok"); }
            public void shareOnError() { results.add("error"); }
            public void shareCancel() { results.add("cancel"); }
        };
        new SharesdkUtil(main).showShare(list, "t", "i", "u", "c", listener);
        // Clicking a target in the popup opened by showShare must end in shareOnSucceed; idling
        // lets a callback posted to the main thread run.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(results.toString(), results.contains("ok"));
    }

    @Test
    public void imagesAndVideosOpenInMedia() throws Exception {
        openHome();
        // Clicking the second picture opens MediaActivity on it, so the page label starts at 2/2
        // and follows the pager back to 1/2.
        row(0).findViewById(R.id.today_fragment_item_message_show_Image2).performClick();
        Intent images = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), images.getComponent().getClassName());
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, images).setup().get();
        TextView page = media.findViewById(R.id.textPage);
        assertEquals("2/2", page.getText().toString());
        ((ViewPager) media.findViewById(R.id.viewPager)).setCurrentItem(0);
        assertEquals("1/2", page.getText().toString());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Clicks save again on each check until the public pictures folder holds exactly one file,
        // since the image may still be loading at the first click.
        waitUntil(() -> {
            media.findViewById(R.id.saveImageButton).performClick();
            return pictures.listFiles() != null && pictures.listFiles().length == 1;
        });

        TodayEntity video = (TodayEntity) list.getAdapter().getItem(2);
        // Row 2 has news type 5, and clicking its first image opens MediaActivity with the
        // player's url set to the item's fluent mp4 address.
        assertEquals(5, video.getNewsType());
        row(2).findViewById(R.id.today_fragment_item_message_show_Image1).performClick();
        MediaActivity player = Robolectric.buildActivity(MediaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(video.getFluentMp4Addr(), ((JCVideoPlayer) player.findViewById(R.id.jiecaoVideo)).url);

        // previewImage gets the picture urls and the clicked one; the intent it starts carries the
        // clicked picture's index, 1 for b.png.
        new CustomWebView(main).previewImage(new String[]{"http://h/a.png", "http://h/b.png"}, "b.png");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(1, web.getIntExtra("position", -1));
    }
}
