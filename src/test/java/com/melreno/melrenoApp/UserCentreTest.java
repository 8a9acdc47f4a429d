/*
 * Covers the user centre and the screens it leads to against the test server: the profile header,
 * the comment, collection and notification tabs inside UserFragment, settings and logout, profile
 * editing with a camera or album photo, and feedback. refreshedUser logs in and waits for the
 * app's user refresh, so the shared UserInfoEntity holds the server's profile before any screen is
 * built. Helpers find a tab's list through UserFragment's child fragments, bind rows fresh, and
 * empty the queue of started activities before a click so the next intent belongs to that click.
 * Pictures is registered under the media store authority so an album pick resolves to a file the
 * test wrote.
 */
package com.melreno.melrenoApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melreno.melrenoApp.activity.CommonWebActiity;
import com.melreno.melrenoApp.activity.FeedBackActivity;
import com.melreno.melrenoApp.activity.MainActivity;
import com.melreno.melrenoApp.activity.ModifUserInfoActivity;
import com.melreno.melrenoApp.activity.NewsDetailActivity;
import com.melreno.melrenoApp.activity.SettingActivity;
import com.melreno.melrenoApp.activity.VideoDetailActivity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.entity.VideoEntity;
import com.melreno.melrenoApp.fragment.CommentFragment;
import com.melreno.melrenoApp.fragment.FavorFragment;
import com.melreno.melrenoApp.fragment.NotificationFragment;
import com.melreno.melrenoApp.fragment.UserFragment;
import com.melreno.melrenoApp.presenter.CommonPresenter;
import com.melreno.melrenoApp.view.SharePopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCentreTest extends AppTest {

    /**
     * Written into the picked picture file and later compared byte for byte with what the server
     * serves after upload.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * Gives each test a fresh folder for the picture file, removed when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A logged-in user whose profile came in through the app's silent user refresh. */
    private static String refreshedUser() throws Exception {
        // loggedInUser returns the phone it logged in with; the wait ends once getUserInfo's
        // answer has put the server's nickname into the singleton.
        String phone = loggedInUser();
        new CommonPresenter(MyApplication.getInstance()).getUserInfo();
        waitUntil(() -> server.nickname(phone).equals(UserInfoEntity.getInstance().getNickname()));
        return phone;
    }

    private static void idle() {
        // Advances the main looper by 300 ms of scheduled time, running the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static UserFragment userCentre(MainActivity main) {
        // Clicking the user tab and idling shows UserFragment, found by its class-name tag.
        main.radio_but_user.performClick();
        idle();
        return (UserFragment) main.getSupportFragmentManager().findFragmentByTag(UserFragment.class.getName());
    }

    private static ListView list(UserFragment user, Class<? extends Fragment> type) {
        // Returns the content list of the first child fragment of the given type, or null when no
        // child matches yet.
        for (Fragment f : user.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.contentListview);
            }
        }
        return null;
    }

    private static ListView rows(UserFragment user, Class<? extends Fragment> type, int count) {
        // Waits both for the tab fragment to exist and for its adapter to hold exactly count rows,
        // since either can come late.
        waitUntil(() -> list(user, type) != null && list(user, type).getAdapter().getCount() == count);
        return list(user, type);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent clickOpens(Activity activity, View view, Class<?> type) {
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue and the intent read after the click is that click's own.
        while (next(activity) != null) {
            // drop earlier starts
        }
        view.performClick();
        Intent intent = next(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertRowOpens(Activity host, ListView list, int position, Class<?> type, String id) {
        while (next(host) != null) {
            // drop earlier starts
        }
        list.performItemClick(row(list, position), position, position);
        Intent intent = next(host);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Video rows carry a VideoEntity under VIDEO_ENTITY and news rows a TodayEntity under
        // TODAYENTITY; the id is read from whichever the type calls for.
        String opened = type == VideoDetailActivity.class
                ? ((VideoEntity) intent.getSerializableExtra(VideoDetailActivity.VIDEO_ENTITY)).getId()
                : ((TodayEntity) intent.getSerializableExtra(NewsDetailActivity.TODAYENTITY)).getId();
        assertEquals(id, opened);
    }

    @Test
    public void userCentreShowsProfileAndOwnCommentsCollectionsAndMessagesWhoseRowsOpenTheirItems() throws Exception {
        String phone = refreshedUser();
        String token = UserInfoEntity.getInstance().getToken();
        // Comments and likes on news 2 and video 102 go straight to the server with the user's
        // token before the user centre exists, so its tabs load them on first display.
        post("comment/submit", "token", token, "newsId", "2", "context", "新闻评论" + phone);
        post("comment/submit", "token", token, "videoId", "102", "context", "视频评论" + phone);
        post("news/likes", "token", token, "newsId", "2", "type", "1");
        post("news/likes", "token", token, "videoId", "102", "type", "1");
        JSONArray messages = new JSONObject(post("appUser/sysMessage", "token", token)).getJSONArray("sysMessageList");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserFragment user = userCentre(main);
        assertEquals(server.nickname(phone), text(user.getView(), R.id.fragment_user_centre_nickname));
        assertEquals(View.VISIBLE, user.getView().findViewById(R.id.fragment_user_centre_sexuality).getVisibility());

        // The later video comment is row 0 and the earlier news comment row 1; each row opens its
        // own item.
        ListView comments = rows(user, CommentFragment.class, 2);
        assertEquals("视频评论" + phone, text(row(comments, 0), R.id.textComment));
        assertEquals("新闻评论" + phone, text(row(comments, 1), R.id.textComment));
        assertRowOpens(main, comments, 0, VideoDetailActivity.class, "102");
        assertRowOpens(main, comments, 1, NewsDetailActivity.class, "2");

        ListView favours = rows(user, FavorFragment.class, 2);
        // The comment row's title for video 102 is the collection row's title with a prefix in
        // front.
        assertEquals(text(row(comments, 0), R.id.textNewTitle),
                "文章：" + text(row(favours, 0), R.id.fragment_user_favour_manage_item_title));
        // The collection row for news 2 shows the server's collect count for that news.
        assertEquals(server.newsCollects("2") + "",
                text(row(favours, 1), R.id.fragment_user_favour_manage_item_favour_value));
        assertRowOpens(main, favours, 0, VideoDetailActivity.class, "102");
        assertRowOpens(main, favours, 1, NewsDetailActivity.class, "2");

        ListView notices = rows(user, NotificationFragment.class, messages.length());
        assertEquals(messages.getJSONObject(0).getString("context").trim(),
                text(row(notices, 0), R.id.fragment_user_notification_manage_item_title));
        notices.setSelection(messages.length() - 1);
        idle();
        // Scrolling to the last message and dragging up asks for more; after the idle loop the
        // count must still equal the server's list, so nothing is added twice.
        drag((View) notices.getParent(), -600);
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(messages.length(), notices.getAdapter().getCount());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutEndsTheSession() throws Exception {
        String phone = refreshedUser();
        String token = UserInfoEntity.getInstance().getToken();
        // The controller is kept so home can be paused and resumed after logout, which must redraw
        // the user centre header for the logged-out state.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        UserFragment user = userCentre(home.get());
        assertEquals(server.nickname(phone), text(user.getView(), R.id.fragment_user_centre_nickname));
        Intent openSettings = clickOpens(home.get(), user.getView().findViewById(R.id.fragment_user_centre_setting),
                SettingActivity.class);
        SettingActivity settings = started(SettingActivity.class, openSettings);
        View profileRow = settings.findViewById(R.id.setting_activity_user_info);
        View logout = settings.findViewById(R.id.setting_activity_user_logout);
        assertEquals(View.VISIBLE, profileRow.getVisibility());
        assertEquals(View.VISIBLE, logout.getVisibility());

        clickOpens(settings, profileRow, ModifUserInfoActivity.class);
        clickOpens(settings, settings.findViewById(R.id.setting_activity_feedback), FeedBackActivity.class);
        // The update row starts a VIEW intent on an http or https url instead of an app screen.
        settings.findViewById(R.id.setting_activity_update_app).performClick();
        Intent update = next(settings);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertTrue(update.getData().getScheme().startsWith("http"));

        // The share row opens a SharePopupWindow, and its cancel button must close it.
        settings.findViewById(R.id.setting_activity_share).performClick();
        PopupWindow share = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        assertTrue(share instanceof SharePopupWindow && share.isShowing());
        share.getContentView().findViewById(R.id.share_cancel).performClick();
        assertFalse(share.isShowing());

        Intent about = clickOpens(settings, settings.findViewById(R.id.setting_activity_about_us), CommonWebActiity.class);
        assertEquals("关于我们", text(started(CommonWebActiity.class, about).getWindow().getDecorView(), R.id.text_title));

        // Logout must finish the settings screen, end the token on the server and clear the login
        // flag in UserInfoEntity.
        logout.performClick();
        waitUntil(settings::isFinishing);
        assertFalse(server.isLiveToken(token));
        assertFalse(UserInfoEntity.getInstance().isWheTherLoginSucceed());

        // A settings screen built after logout hides the profile and logout rows.
        SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, loggedOut.findViewById(R.id.setting_activity_user_info).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.setting_activity_user_logout).getVisibility());
        home.pause().resume();
        assertEquals("请登录", text(user.getView(), R.id.fragment_user_centre_nickname));
        assertEquals(View.GONE, user.getView().findViewById(R.id.fragment_user_centre_sexuality).getVisibility());
    }

    /** The media store: an album pick is a content uri whose DATA column is the picture's path. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so a test can set it before setupContentProvider builds the provider; null makes
         * every query answer with an empty cursor.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the uri, the cursor has one DATA column, from which the app reads the
            // picked picture's file path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            if (path != null) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Intent choosePhoto(ModifUserInfoActivity edit, int item) {
        edit.findViewById(R.id.modification_iv_head_add).performClick();
        // The head-image click shows a list dialog; item 0 leads to the camera and item 1 to the
        // album, as the actions of the returned intents show.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        return next(edit);
    }

    private static Intent cropResult() {
        // The crop result carries an 8 by 8 bitmap under data, as a crop started with return-data
        // hands back.
        return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void editProfileTakesCameraOrAlbumPhotoAndUploadsAllForTheUserCentre() throws Exception {
        String phone = refreshedUser();
        ModifUserInfoActivity edit = Robolectric.buildActivity(ModifUserInfoActivity.class).setup().get();
        TextView nickname = edit.findViewById(R.id.modification_edit_nikename);
        assertEquals(server.nickname(phone), nickname.getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.modification_radiogroup_male)).isChecked());

        Intent camera = choosePhoto(edit, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes into edit.tempFile, and after the capture result the app starts a crop
        // on that same uri asking for the data back.
        assertEquals(Uri.fromFile(edit.tempFile), shot);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropShot = next(edit);
        assertEquals("com.android.camera.action.CROP", cropShot.getAction());
        assertEquals(shot, cropShot.getData());
        assertTrue(cropShot.getBooleanExtra("return-data", false));
        shadowOf(edit).receiveResult(cropShot, Activity.RESULT_OK, cropResult());
        // After the crop result tempFile holds bytes, so the returned bitmap was written to it.
        assertTrue(edit.tempFile.length() > 0);

        File picture = tmp.newFile("head.png");
        Files.write(picture.toPath(), PNG);
        Pictures.path = picture.getPath();
        // Registering Pictures under the media store authority makes the query on the picked uri
        // reach it, so the pick resolves to head.png.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Intent album = choosePhoto(edit, 1);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertEquals("image/*", album.getType());
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent cropPick = next(edit);
        assertEquals("com.android.camera.action.CROP", cropPick.getAction());
        assertEquals(picked, cropPick.getData());
        shadowOf(edit).receiveResult(cropPick, Activity.RESULT_OK, cropResult());
        // After the album crop, tempFile is the picked file itself and no longer the camera file.
        assertEquals(picture, edit.tempFile);

        nickname.setText("新昵称" + phone);
        ((TextView) edit.findViewById(R.id.modification_edit_sign)).setText("  签名" + phone + " ");
        edit.findViewById(R.id.modification_radiogroup_female).performClick();
        edit.findViewById(R.id.modification_btn_commit).performClick();
        waitUntil(edit::isFinishing);

        assertEquals("修改成功", latestToast());
        // Takes the last broadcast with the head-image action, which must carry the new bitmap.
        Intent headImage = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.vicky.gentlyelectrcity.FragmentMySetting.updateHeadImage".equals(i.getAction()))
                .reduce((a, b) -> b).get();
        assertNotNull(headImage.getParcelableExtra("bitmap"));
        assertEquals("新昵称" + phone, server.nickname(phone));
        assertEquals("签名" + phone, server.userSign(phone));
        // Choosing the female button stores sex 0 on the server.
        assertEquals(0, server.sex(phone));
        // Downloads the uploaded head image from the server's service path; matching PNG byte for
        // byte proves the picked file is what was uploaded.
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/service"
                + server.headImageUrl(phone)).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
        // The singleton takes the new head image path, and a freshly built user centre shows the
        // new nickname, the trimmed signature and the girl icon.
        assertEquals(server.headImageUrl(phone), UserInfoEntity.getInstance().getHeadImageUrl());

        UserFragment user = userCentre(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("新昵称" + phone, text(user.getView(), R.id.fragment_user_centre_nickname));
        assertEquals("签名" + phone, text(user.getView(), R.id.fragment_user_centre_signature));
        ImageView sex = user.getView().findViewById(R.id.fragment_user_centre_sexuality);
        assertEquals(R.mipmap.fragment_user_centre_sex_girl, shadowOf(sex.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editProfileDropsACancelledCameraAndAnAlbumPickWithoutAFile() throws Exception {
        refreshedUser();
        ModifUserInfoActivity edit = Robolectric.buildActivity(ModifUserInfoActivity.class).setup().get();
        // A cancelled camera result starts no crop and leaves tempFile unset.
        shadowOf(edit).receiveResult(choosePhoto(edit, 0), Activity.RESULT_CANCELED, null);
        assertNull(next(edit));
        assertNull(edit.tempFile);

        // With path null the provider answers with an empty cursor, so the pick resolves to no
        // file: even after a crop result tempFile stays null and the screen stays open.
        Pictures.path = null;
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8");
        shadowOf(edit).receiveResult(choosePhoto(edit, 1), Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(edit).receiveResult(next(edit), Activity.RESULT_OK, cropResult());
        assertNull(edit.tempFile);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void feedbackNeedsTextThenServerStoresItAndItsMessageShows() throws Exception {
        String phone = loggedInUser();
        int before = server.feedbacks().size();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Button submit = feedback.findViewById(R.id.butBind);

        // An empty submit only shows the hint and stores nothing on the server.
        submit.performClick();
        idle();
        assertEquals("请填写问题反馈", latestToast());
        assertEquals(before, server.feedbacks().size());

        ((TextView) feedback.findViewById(R.id.textFeedback)).setText("播放卡顿" + phone);
        submit.performClick();
        // A filled submit ends with the thanks toast, and the server's feedback list must contain
        // the text.
        waitUntil(() -> "感谢您的反馈".equals(latestToast()));
        assertTrue(server.feedbacks().contains("播放卡顿" + phone));
    }
}
