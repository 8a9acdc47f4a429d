/*
 * Drives the search screen under Robolectric against the test server from AppTest: searchFor types
 * tags into the search box and clicks the search button, and each test then waits on the result
 * list's adapter. The tests cover paging at 10 rows a page with a pull-up drag for the rest,
 * opening news and video rows in their detail activities, the empty-input hint and the no-result
 * view, a retried failed load-more, and row recycling, where a reused row must not keep the
 * previous item's image or counts.
 */
package com.melreno.melrenoApp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.melreno.melrenoApp.activity.NewsDetailActivity;
import com.melreno.melrenoApp.activity.SearchActivity;
import com.melreno.melrenoApp.activity.VideoDetailActivity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.VideoEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.melreno.melrenoApp.NewsDetailTest.row;
import static com.melreno.melrenoApp.NewsDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /**
     * Kept across searchFor calls, so later searches in one test run on the same screen; JUnit
     * makes a new instance per test, so each test starts with null.
     */
    private SearchActivity search;
    private ListView list;

    private void searchFor(String tags) {
        // Builds the activity only on the first call, which lets the second test check that the
        // no-result view goes away after a later hit on the same screen.
        search = search != null ? search : Robolectric.buildActivity(SearchActivity.class).setup().get();
        list = search.findViewById(R.id.contentListview);
        ((EditText) search.findViewById(R.id.editTextSearch)).setText(tags);
        search.findViewById(R.id.butSearch).performClick();
    }

    @Test
    public void tagsSearchListsResultsLoadsMoreAndOpensNewsAndVideos() {
        // "视频" is a tag of news 3 and of all 12 videos: 13 results, 10 a page
        searchFor("视频");
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.GONE, search.findViewById(R.id.linearNoSearch).getVisibility());
        assertEquals("视频：江边夜景灯光秀首次亮相", text(row(list, 0), R.id.fragment_user_favour_manage_item_title));
        assertEquals("一分钟看懂城市地铁规划", text(row(list, 1), R.id.fragment_user_favour_manage_item_title));

        // Selecting the last row of the first page and idling puts the list at its bottom, so the
        // upward drag of -600 loads more instead of refreshing; the count then goes from 10 to all
        // 13 results.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(search.findViewById(R.id.refreshLaoutList), -600);
        waitUntil(() -> list.getAdapter().getCount() == 13);

        // Row 0 is news 3 and row 1 is video 101, so one list mixes both kinds and each click must
        // open the detail activity for its own type.
        list.performItemClick(row(list, 0), 0, 0);
        Intent news = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("3", ((TodayEntity) news.getSerializableExtra(NewsDetailActivity.TODAYENTITY)).getId());
        list.performItemClick(row(list, 1), 1, 1);
        Intent video = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        VideoEntity entity = (VideoEntity) video.getSerializableExtra(VideoDetailActivity.VIDEO_ENTITY);
        assertEquals("101", entity.getId());
        assertEquals("/images/blue.png", entity.getCoverImageUrl());
    }

    @Test
    public void emptyInputHintsAndNoResultShowsItsViewUntilTheNextHit() {
        searchFor("");
        assertEquals("请输入内容", latestToast());
        assertEquals(0, list.getAdapter().getCount());

        searchFor("没有这样的内容");
        waitUntil(() -> search.findViewById(R.id.linearNoSearch).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.refreshLaoutList).getVisibility());

        searchFor("科技");
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, search.findViewById(R.id.linearNoSearch).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.refreshLaoutList).getVisibility());
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        searchFor("视频");
        waitUntil(() -> list.getAdapter().getCount() == 10);
        loadMoreAfterAFailure(list, search.findViewById(R.id.refreshLaoutList), "news/list", 13);
    }

    @Test
    public void aRecycledRowShowsOnlyItsNewItemsImageAndCounts() throws InterruptedException {
        // "民生": news 6 with images, then news 10 without
        searchFor("民生");
        waitUntil(() -> list.getAdapter().getCount() == 5);
        View recycled = row(list, 0);
        ImageView image = recycled.findViewById(R.id.fragment_user_favour_manage_item_img);
        waitUntil(() -> image.getDrawable() != null);
        // Handing row 0's view to position 1 as convertView rebinds it to news 10, which has no
        // images, so the drawable loaded for news 6 must be cleared.
        list.getAdapter().getView(1, recycled, list);
        assertEquals("社区医院开通线上预约挂号", text(recycled, R.id.fragment_user_favour_manage_item_title));
        assertNull(image.getDrawable());

        // "视频": news 3, then video 101, whose counts come from a request of their own
        searchFor("视频");
        waitUntil(() -> list.getAdapter().getCount() == 10);
        int praise = R.id.fragment_user_favour_manage_item_praise_value;
        // Binds the video row fresh, then rebinds that same view to news 3 while the video's own
        // counts request is still running; the idle loop below gives a late answer time to arrive.
        View reused = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(0, reused, list);
        View video = row(list, 1);
        waitUntil(() -> text(video, praise).equals("" + server.videoLikes("101")));
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The late counts for video 101 must not land in the reused view: it keeps news 3's praise
        // value, equal to a freshly bound row 0.
        assertNotEquals(text(video, praise), text(row(list, 0), praise));
        assertEquals(text(row(list, 0), praise), text(reused, praise));
    }
}
