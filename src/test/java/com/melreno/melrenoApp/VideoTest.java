/*
 * Two Robolectric tests drive the video screens through the real activities and the inherited test
 * server. The first checks the video tab's list, its load-more and pull-to-refresh, and that
 * tapping a row starts VideoDetailActivity with that entity. The second opens the detail screen of
 * video 101 and checks it against the server. It then comments after a forced login, replies,
 * likes the reply, likes, collects and un-likes the video, and shares. Counts are read from the
 * server before each change, so each check is relative to the server's current state.
 */
package com.melreno.melrenoApp;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melreno.melrenoApp.activity.LoginActivity;
import com.melreno.melrenoApp.activity.MainActivity;
import com.melreno.melrenoApp.activity.VideoDetailActivity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.fragment.VideoFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import static com.melreno.melrenoApp.NewsDetailTest.row;
import static com.melreno.melrenoApp.NewsDetailTest.shareThroughOpenWindow;
import static com.melreno.melrenoApp.NewsDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTest {

    @Test
    public void videoTabListsRefreshesLoadsMoreAndOpensAVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio_but_video).performClick();
        // Idling the main looper lets the fragment transaction started by the tab click run, so
        // findFragmentByTag below finds the video fragment.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag(VideoFragment.class.getName()).getView();
        ListView list = tab.findViewById(R.id.contentListView);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        View first = row(list, 0);
        assertEquals("一分钟看懂城市地铁规划", text(first, R.id.tvVideoTitle));
        assertEquals("01:02", text(first, R.id.tvVideoTime));
        assertEquals("资讯", text(first, R.id.textTypeName));

        View refresh = tab.findViewById(R.id.refreshLaout);
        loadMoreAfterAFailure(list, refresh, "video/list", 12);
        // The list goes back to its top because the refresh layout takes a downward drag as a
        // refresh only when the list cannot scroll further up.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 600);
        waitUntil(() -> list.getAdapter().getCount() == 10);

        list.performItemClick(row(list, 0), 0, 0);
        // Robolectric records the started activity instead of launching it, so the intent is read
        // from the activity's shadow.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", ((VideoEntity) intent.getSerializableExtra(VideoDetailActivity.VIDEO_ENTITY)).getId());
    }

    @Test
    public void videoDetailShowsTheVideoAndTakesCommentsAfterLoginReplyLikesCollectAndShare() throws Exception {
        VideoEntity entity = new VideoEntity();
        entity.setId("101");
        // Only the id is set on the entity, so the title and every other field the screen shows
        // must have been loaded from the server.
        VideoDetailActivity detail = started(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra(VideoDetailActivity.VIDEO_ENTITY, entity));
        View screen = detail.getWindow().getDecorView();
        waitUntil(() -> text(screen, R.id.textVideoTitle).equals("一分钟看懂城市地铁规划"));
        JCVideoPlayer player = detail.findViewById(R.id.vpVideo);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/service/media/sample.mp4", player.url);
        assertEquals("一分钟看懂城市地铁规划", player.titleTextView.getText().toString());
        String created = new JSONObject(post("video/info", "videoId", "101")).getJSONObject("video").getString("createTime");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // For a createTime that starts with 'yyyy-MM-dd HH:mm', substring(11, 16) is HH:mm and
        // substring(0, 10) is the date. The screen shows only the time for a video made today and
        // only the date otherwise.
        assertEquals(created.startsWith(today) ? created.substring(11, 16) : created.substring(0, 10), text(screen, R.id.textTime));
        int likes = server.videoLikes("101");
        int collects = server.videoCollects("101");
        assertEquals("" + likes, text(screen, R.id.textviewPraiseNum));
        assertEquals("" + collects, text(screen, R.id.textviewCollectNum));
        List<String> all = server.videoComments("101");
        assertEquals("" + all.size(), text(screen, R.id.textviewCommentNum));
        ListView comments = detail.findViewById(R.id.commentList);
        // At most 10 comments are expected on the first load, so with 3 on the server the list
        // waits for 3.
        waitUntil(() -> comments.getAdapter().getCount() == Math.min(10, all.size()));
        assertEquals(all.get(0), text(row(comments, 0), R.id.textComment));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearHotComment).getVisibility());

        EditText box = detail.findViewById(R.id.commentText);
        View send = detail.findViewById(R.id.sendComment);
        String mine = "讲得真好 " + System.nanoTime();
        box.setText(mine);
        send.performClick();
        // While logged out, sending starts LoginActivity for a result instead of posting, and the
        // typed text stays in the box for a later send.
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        String phone = loggedInUser();
        String meanwhile = "登录前后 " + System.nanoTime();
        // This comment is posted straight to the server before the login result arrives. The
        // screen must therefore reload its comments on return, so the newcomer heads the list and
        // the count becomes all.size() + 1.
        post("comment/submit", "phone", phone, "token", UserInfoEntity.getInstance().getToken(), "videoId", "101", "context", meanwhile);
        shadowOf(detail).receiveResult(login.intent, LoginActivity.LOGIN_SUCCESS, null);
        waitUntil(() -> meanwhile.equals(text(row(comments, 0), R.id.textComment))
                && text(screen, R.id.textviewCommentNum).equals("" + (all.size() + 1)));

        send.performClick();
        waitUntil(() -> mine.equals(text(row(comments, 0), R.id.textComment)));
        assertEquals(mine, server.videoComments("101").get(0));
        assertEquals("", box.getText().toString());

        comments.performItemClick(row(comments, 0), 0, 0);
        // Tapping a comment turns the box into a reply, and its hint names that comment's author:
        // the logged-in user, who posted mine.
        assertEquals("回复:" + server.nickname(phone), box.getHint().toString());
        String reply = "我也觉得 " + System.nanoTime();
        box.setText(reply);
        send.performClick();
        waitUntil(() -> reply.equals(text(row(comments, 0), R.id.textComment)));
        // The server must store the tapped comment as the reply's parent, and the new row shows
        // the parent's text.
        assertEquals(mine, server.replyParent(reply));
        View first = row(comments, 0);
        assertEquals(mine, text(first, R.id.textParentContent));
        first.findViewById(R.id.imageViewPraise).performClick();
        waitUntil(() -> text(first, R.id.textPraise).equals("1"));
        assertEquals(1, server.commentLikes(reply));

        detail.findViewById(R.id.imageViewPraise).performClick();
        waitUntil(() -> text(screen, R.id.textviewPraiseNum).equals("" + (likes + 1)));
        assertEquals(likes + 1, server.videoLikes("101"));
        detail.findViewById(R.id.imageViewCollect).performClick();
        waitUntil(() -> text(screen, R.id.textviewCollectNum).equals("" + (collects + 1)));
        assertEquals(collects + 1, server.videoCollects("101"));
        // A second tap on the video's praise takes the like back, so both the shown and the stored
        // count return to the starting value.
        detail.findViewById(R.id.imageViewPraise).performClick();
        waitUntil(() -> text(screen, R.id.textviewPraiseNum).equals("" + likes));
        assertEquals(likes, server.videoLikes("101"));

        detail.findViewById(R.id.linearShare).performClick();
        shareThroughOpenWindow();
    }
}
