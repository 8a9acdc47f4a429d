/*
 * Exercises the news detail screen against the test back end, comparing what the screen shows with
 * the counts the server reports. The first test opens detail from the today list and checks that a
 * like or collect made there reaches the list row. The second drives the comment list through
 * posting, replying and liking. The third opens an unknown id and checks that the screen stays
 * usable. Each test logs a new account in first, and server state persists across tests because
 * the server is static.
 */
package com.melreno.melrenoApp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melreno.melrenoApp.activity.MainActivity;
import com.melreno.melrenoApp.activity.NewsDetailActivity;
import com.melreno.melrenoApp.entity.TodayEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailTest extends AppTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row from the adapter instead of using a visible child. The row then reflects
     * the adapter's current data even when the list is not laid out, and a null convertView forces
     * inflation.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a share target in the share window that is open; the window closes without a failure hint. */
    static void shareThroughOpenWindow() {
        // The share window is taken to be the latest popup in the application, so the caller must
        // have opened it just before.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_qq).performClick();
        // Closing is polled with the looper running, so it may happen on a later looper turn.
        waitUntil(() -> !share.isShowing());
        // latestToast returns null when no toast was shown, and the assertion passes in that case
        // as well.
        assertNotEquals("分享失败", latestToast());
    }

    /** The intent as another activity receives it: its extras went through a parcel. */
    private static Intent delivered(Intent intent) {
        // Writing the intent and reading it back rebuilds object extras from bytes. The detail
        // activity therefore gets its own copy and cannot share the list's entity instance.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding to position 0 is required before reading. Recycling after reading returns the
        // parcel to the pool.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void detailLoadsPageAndCountersAndItsLikeAndCollectReachTheTodayList() throws Exception {
        loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView today = main.findViewById(R.id.listView);
        // More than three rows guarantees that index 1 exists.
        waitUntil(() -> today.getAdapter().getCount() > 3);
        String id = ((TodayEntity) today.getAdapter().getItem(1)).getId();
        // The click on the news area of a freshly built row 1 runs the adapter's listener. The
        // intent it starts is captured, not launched.
        row(today, 1).findViewById(R.id.linearNew).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // These server counts, read before detail opens, are the baseline for the later +1 checks.
        int likes = server.newsLikes(id);
        int collects = server.newsCollects(id);

        NewsDetailActivity detail = started(NewsDetailActivity.class, delivered(intent));
        TextView praiseNum = detail.findViewById(R.id.textviewPraiseNum);
        TextView collectNum = detail.findViewById(R.id.textviewCollectNum);
        // The counters arrive with an asynchronous request. The other counters are checked only
        // once the praise count has appeared.
        waitUntil(() -> praiseNum.getText().toString().equals("" + likes));
        assertEquals("" + collects, collectNum.getText().toString());
        assertEquals("" + server.newsComments(id).size(), text(detail.getWindow().getDecorView(), R.id.textviewCommentNum));
        WebView web = detail.findViewById(R.id.webviewNew);
        String page = "http://127.0.0.1:" + server.getPort() + "/service/detail/news/" + id + ".html";
        // ShadowWebView records the last URL passed to loadUrl. The expected URL is built from the
        // server port and the news id.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Robolectric's WebView loads nothing, so the finish callback is called by hand. After it,
        // the content frame must be visible and the progress dialog closed.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.frameContent).getVisibility());
        assertFalse(progress.isShowing());

        // the bottom bar's buttons: comment rows carry an imageViewPraise of their own
        View tool = detail.findViewById(R.id.commentTool);
        tool.findViewById(R.id.imageViewPraise).performClick();
        // One tap adds exactly one like, both on screen and on the server. For example, a baseline
        // of 5 must become 6.
        waitUntil(() -> praiseNum.getText().toString().equals("" + (likes + 1)));
        assertEquals(likes + 1, server.newsLikes(id));
        tool.findViewById(R.id.imageViewCollect).performClick();
        waitUntil(() -> collectNum.getText().toString().equals("" + (collects + 1)));
        assertEquals(collects + 1, server.newsCollects(id));
        // row() rebuilds the view from the list's current data on each poll. The wait therefore
        // passes only when detail's change has reached the today list's data.
        waitUntil(() -> text(row(today, 1), R.id.bottom_banner_praise_value).equals("" + (likes + 1))
                && text(row(today, 1), R.id.bottom_banner_favour_value).equals("" + (collects + 1)));

        // A second tap on like undoes the first. The count returns to the baseline on screen, on
        // the server, and in the list row.
        tool.findViewById(R.id.imageViewPraise).performClick();
        waitUntil(() -> praiseNum.getText().toString().equals("" + likes));
        assertEquals(likes, server.newsLikes(id));
        waitUntil(() -> text(row(today, 1), R.id.bottom_banner_praise_value).equals("" + likes));

        tool.findViewById(R.id.imageViewShare).performClick();
        shareThroughOpenWindow();
    }

    /**
     * The entity is put straight into the intent with only id "1", so the screen fills itself from
     * the server.
     */
    @Test
    public void showsHotAndNormalCommentsAndTakesCommentReplyAndCommentLike() throws Exception {
        String phone = loggedInUser();
        TodayEntity entity = new TodayEntity();
        entity.setId("1");
        NewsDetailActivity detail = started(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra(NewsDetailActivity.TODAYENTITY, entity));
        ListView comments = detail.findViewById(R.id.commentList);
        ListView hot = detail.findViewById(R.id.hotCommentlist);
        List<String> all = server.newsComments("1");
        // The first page holds at most 10 comments. For example, 14 on the server gives 10 rows,
        // and 3 gives 3.
        int shown = Math.min(10, all.size());
        waitUntil(() -> comments.getAdapter().getCount() == shown);
        assertEquals(all.get(0), text(row(comments, 0), R.id.textComment));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearHotComment).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.linearNoComment).getVisibility());
        // The top hot comment must show its server like count, and no comment may have more likes.
        // Ties are allowed.
        String top = text(row(hot, 0), R.id.textComment);
        assertEquals("" + server.commentLikes(top), text(row(hot, 0), R.id.textPraise));
        for (String c : all) {
            assertTrue(server.commentLikes(c) <= server.commentLikes(top));
        }

        EditText box = detail.findViewById(R.id.commentText);
        View send = detail.findViewById(R.id.sendComment);
        // With an empty box, the prompt toast is checked synchronously, before any network round
        // trip.
        send.performClick();
        assertEquals("请填写回复内容", latestToast());

        // The nanoTime suffix keeps the text unique, because the static server keeps comments from
        // earlier tests and runs.
        String mine = "终于等到了 " + System.nanoTime();
        box.setText(mine);
        send.performClick();
        waitUntil(() -> mine.equals(text(row(comments, 0), R.id.textComment)));
        assertEquals(mine, server.newsComments("1").get(0));
        // A comment posted just now gets a time label with the today prefix.
        assertTrue(text(row(comments, 0), R.id.textTime).startsWith("今天 "));

        // Clicking row 0 makes it the reply target. The hint shows the reply prefix and the
        // nickname of its author, who is the logged-in user.
        comments.performItemClick(row(comments, 0), 0, 0);
        assertEquals("回复:" + server.nickname(phone), box.getHint().toString());
        String reply = "同感 " + System.nanoTime();
        box.setText(reply);
        send.performClick();
        waitUntil(() -> reply.equals(text(row(comments, 0), R.id.textComment)));
        // The server records the posted comment as the reply's parent. The new row 0 shows that
        // parent in a visible block.
        assertEquals(mine, server.replyParent(reply));
        View first = row(comments, 0);
        assertEquals(mine, text(first, R.id.textParentContent));
        assertEquals(View.VISIBLE, first.findViewById(R.id.parentCommentLinear).getVisibility());

        // The wait reads the same detached row view, so it passes only if the click handler writes
        // into that view. A new reply starts at 0 likes, so the expected value is 1.
        first.findViewById(R.id.imageViewPraise).performClick();
        waitUntil(() -> text(first, R.id.textPraise).equals("1"));
        assertEquals(1, server.commentLikes(reply));
    }

    @Test
    public void aFailedDetailShowsTheScreenWithoutTheDialogAndItsButtonsWait() throws Exception {
        loggedInUser();
        TodayEntity entity = new TodayEntity();
        // With id 999 the detail load fails. The progress dialog must still close and the content
        // frame must show.
        entity.setId("999");
        NewsDetailActivity detail = started(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra(NewsDetailActivity.TODAYENTITY, entity));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.frameContent).getVisibility());

        View tool = detail.findViewById(R.id.commentTool);
        // Every bottom-bar action and a send are tapped while no data has loaded. The test only
        // requires that the screen stays open.
        tool.findViewById(R.id.imageViewPraise).performClick();
        tool.findViewById(R.id.imageViewCollect).performClick();
        tool.findViewById(R.id.imageViewShare).performClick();
        ((EditText) detail.findViewById(R.id.commentText)).setText("早");
        detail.findViewById(R.id.sendComment).performClick();
        assertFalse(detail.isFinishing());
    }
}
