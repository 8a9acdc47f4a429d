/*
 * Checks app utilities and plumbing one rule at a time, against small inputs or the test back end.
 * The rules covered are JSON parsing of server answers, date reformatting, phone validation,
 * mapping news types to id parameters, and the logged-out gate on token requests. They also cover
 * how the callback splits answers by code, how error hints are chosen, the shared data center, and
 * the application's activity list. Most tests call app classes directly rather than through
 * screens. Several touch singletons, and AppTest clears the user before each test.
 */
package com.melreno.melrenoApp;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.melreno.melrenoApp.activity.FeedBackActivity;
import com.melreno.melrenoApp.activity.LoginActivity;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpClient;
import com.melreno.melrenoApp.http.HttpRequestCallBack;
import com.melreno.melrenoApp.model.BaseModel;
import com.melreno.melrenoApp.model.DataCenter;
import com.melreno.melrenoApp.util.DateUtil;
import com.melreno.melrenoApp.util.ExceptionUtil;
import com.melreno.melrenoApp.util.JsonAnalysis;
import com.melreno.melrenoApp.util.SystemUtil;
import com.melreno.melrenoApp.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppTest {

    /**
     * Wraps raw JSON in an HttpClientEntity, the form that JsonAnalysis and ExceptionUtil read.
     */
    private static HttpClientEntity answer(String json) {
        HttpClientEntity entity = new HttpClientEntity();
        entity.setJsonData(json);
        return entity;
    }

    @Test
    public void jsonAnalysisReadsTheContractAnswers() throws Exception {
        // Even with pageSize 1, the list answer yields 10 items and 3 banners.
        String news = post("news/list", "pageSize", "1");
        assertEquals(10, JsonAnalysis.getTodayNews(answer(news)).size());
        assertEquals(3, JsonAnalysis.getTodayBannerNews(answer(news)).size());
        // An answer with code 0 and no data gives an empty banner list rather than an exception.
        assertTrue(JsonAnalysis.getTodayBannerNews(answer("{\"code\":0}")).isEmpty());

        String info = post("news/info", "newsId", "3");
        // The key "news" selects that object from the info answer. News type 5 carries an mp4
        // address on the test server.
        TodayEntity item = (TodayEntity) JsonAnalysis.analysisJson(info, TodayEntity.class, "news");
        assertEquals("3", item.getId());
        assertEquals(5, item.getNewsType());
        assertTrue(item.getFluentMp4Addr().startsWith("http://127.0.0.1:"));
        // A missing key gives null, and so does text that is not JSON.
        assertNull(JsonAnalysis.analysisJson(info, TodayEntity.class, "video"));
        assertNull(JsonAnalysis.analysisJson("not json", HttpClientEntity.class));

        // An empty token is refused and the user stays logged out. A complete record fills every
        // field, and an answer without data is refused.
        assertFalse(JsonAnalysis.saveUserInfo(answer("{\"code\":0,\"data\":{\"phone\":\"13900000001\",\"token\":\"\"}}")));
        assertFalse(UserInfoEntity.getInstance().isWheTherLoginSucceed());
        assertTrue(JsonAnalysis.saveUserInfo(answer("{\"code\":0,\"data\":{\"phone\":\"13900000001\",\"token\":\"t1\","
                + "\"nickname\":\"n\",\"userSign\":\"s\",\"sex\":2,\"headImageUrl\":\"/h.png\"}}")));
        UserInfoEntity user = UserInfoEntity.getInstance();
        assertEquals(Arrays.asList("t1", "13900000001", "n", "s", 2, "/h.png"),
                Arrays.asList(user.getToken(), user.getPhone(), user.getNickname(), user.getUserSign(), user.getSex(), user.getHeadImageUrl()));
        assertFalse(JsonAnalysis.saveUserInfo(answer("{\"code\":0}")));
    }

    @Test
    public void dateUtilReformatsTheServerTimeAndRejectsOtherText() throws Exception {
        // stringToStr needs the full date and time text. Here it keeps only the parts the pattern
        // asks for, giving "03-04" for MM-dd.
        assertEquals("03-04", DateUtil.stringToStr("2026-03-04 05:06:07", "MM-dd"));
        assertEquals("05:06", DateUtil.stringToStr("2026-03-04 05:06:07", "HH:mm"));
        // A date-only parse lands on midnight, which PATTERN prints as 00:00:00.
        assertEquals("2026-03-04 00:00:00", DateUtil.dateToString(DateUtil.stringToDate("2026-03-04", "yyyy-MM-dd"), DateUtil.PATTERN));
        try {
            // Text without the time part throws ParseException rather than returning a value.
            DateUtil.stringToStr("2026-03-04", "MM-dd");
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOne() {
        assertTrue(SystemUtil.wheTherIsIphone("13800000000"));
        // The rejected inputs are 10 digits, 12 digits, a leading 2, a letter, and empty.
        for (String wrong : new String[]{"1380000000", "138000000000", "23800000000", "1380000000a", ""}) {
            assertFalse(wrong, SystemUtil.wheTherIsIphone(wrong));
        }
    }

    @Test
    public void newsTypesPickTheIdParameter() {
        // Types 1 to 6 map to newsId, 7 to videoId and 8 to commentId, while 0 and 9 add nothing.
        // A fresh client each pass keeps keys from piling up.
        for (int type = 0; type <= 9; type++) {
            HttpClient client = new HttpClient();
            BaseModel.addIdDiffTypeParam(client, type, "42");
            String expected = type >= 1 && type <= 6 ? "newsId" : type == 7 ? "videoId" : type == 8 ? "commentId" : null;
            // isNewTypeId is true only for types 1 to 6.
            assertEquals(type >= 1 && type <= 6, Util.isNewTypeId(type));
            assertEquals(expected == null ? Collections.emptySet() : Collections.singleton(expected), client.getParamsMap().keySet());
        }
    }

    @Test
    public void requestWithTokenWhileLoggedOutIsNotSentAnswers1002AndOpensLogin() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.textFeedback)).setText("gate check");
        // With the user cleared before the test, sending feedback opens the login screen.
        feedback.findViewById(R.id.butBind).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

        List<HttpClientEntity> errors = new ArrayList<>();
        HttpClient client = new HttpClient();
        // An empty token makes requestData answer 1002 at once. The error is read before any idle,
        // and the server never sees the text.
        client.addParam("token", "");
        client.addParam("context", "gate check");
        BaseModel.requestData(client, "api/appUser/feedback", callBack(feedback, errors, null));
        assertEquals(1002, errors.get(0).getCode());
        // Idling first runs any posted work, so the server check is not premature.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(server.feedbacks().contains("gate check"));
    }

    private static HttpRequestCallBack callBack(Context context, List<HttpClientEntity> errors, List<HttpClientEntity> successes) {
        HttpRequestCallBack callBack = new HttpRequestCallBack(context,
                new TypeToken<TodayEntity>() {
                }, "news", false) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                successes.add(httpClientEntity);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                errors.add(httpClientEntity);
            }
        };
        // Each callback gets request params before use. The URL is a fixed local one.
        callBack.setRequestParams(new RequestParams("http://127.0.0.1/"));
        return callBack;
    }

    @Test
    public void callBackSortsTheAnswersByCode() {
        List<HttpClientEntity> errors = new ArrayList<>();
        List<HttpClientEntity> successes = new ArrayList<>();
        // Code 0 parses the "news" object into obj and reaches onSuccess.
        callBack(RuntimeEnvironment.getApplication(), errors, successes).onSuccess("{\"code\":0,\"message\":\"ok\",\"news\":{\"id\":\"7\",\"title\":\"t\"}}");
        assertEquals("t", ((TodayEntity) successes.get(0).getObj()).getTitle());
        callBack(RuntimeEnvironment.getApplication(), errors, successes).onSuccess("{\"code\":1,\"message\":\"token\"}");
        callBack(RuntimeEnvironment.getApplication(), errors, successes).onSuccess("{\"code\":3,\"message\":\"refused\"}");
        // Empty text and non-JSON also go to onError. The third error, from the empty text,
        // carries a fixed data-error message, so there are 4 errors against 1 success.
        callBack(RuntimeEnvironment.getApplication(), errors, successes).onSuccess("");
        callBack(RuntimeEnvironment.getApplication(), errors, successes).onSuccess("<html>");
        assertEquals(1, successes.size());
        assertEquals(Arrays.asList(1, 3), Arrays.asList(errors.get(0).getCode(), errors.get(1).getCode()));
        assertEquals(4, errors.size());
        assertEquals(Arrays.asList("token", "refused", "数据异常"), Arrays.asList(errors.get(0).getMessage(),
                errors.get(1).getMessage(), errors.get(2).getMessage()));
    }

    @Test
    public void exceptionDialogPrefersTheServerMessageAndSendsNoLoginToLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpClientEntity entity = answer("{\"code\":3,\"message\":\"from server\"}");
        entity.setMessage("own");
        // The server's message in the JSON wins over the entity's own message.
        ExceptionUtil.showDialog(activity, entity);
        assertEquals("from server", latestToast());
        entity.setJsonData("{\"code\":3,\"message\":\"\"}");
        // An empty server message or non-JSON falls back to the entity's own message. The string
        // overload shows its text as given.
        ExceptionUtil.showDialog(activity, entity);
        assertEquals("own", latestToast());
        ExceptionUtil.showDialog(activity, "plain");
        assertEquals("plain", latestToast());
        entity.setJsonData("<html>");
        ExceptionUtil.showDialog(activity, entity);
        assertEquals("own", latestToast());

        // The NO_LOGIN code starts LoginActivity instead of only showing a hint.
        entity.setCode(ExceptionUtil.NO_LOGIN);
        ExceptionUtil.showDialog(activity, entity);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static TodayEntity news(String id, String title) {
        TodayEntity entity = new TodayEntity();
        entity.setId(id);
        entity.setTitle(title);
        return entity;
    }

    @Test
    public void dataCenterKeepsOrderAndReplacesOnlyKnownItems() {
        DataCenter center = DataCenter.getInstance();
        center.setData(new ArrayList<>(Arrays.asList(news("1", "a"), news("2", "b"), news("3", "c"))));
        // Setting an empty list keeps the three existing items rather than clearing them.
        center.setData(new ArrayList<>());
        center.update(news("2", "B"));
        // update replaces an item in place by matching id, so order is kept. Id 9 is unknown and
        // is ignored, not appended.
        center.update(news("9", "x"));
        List<String> titles = new ArrayList<>();
        for (TodayEntity entity : center.getData()) {
            titles.add(entity.getTitle());
        }
        assertEquals(Arrays.asList("a", "B", "c"), titles);
        assertEquals("B", center.getTodayEntity("2").getTitle());
    }

    @Test
    public void applicationTracksScreensOnceAndExitClosesThem() {
        MyApplication app = MyApplication.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is cleared first because the application singleton may already hold screens
        // from setup.
        app.getActivityList().clear();
        app.addActivity(first);
        app.addActivity(second);
        // Adding first again moves it to the end, so [first, second, first] ends as [second,
        // first].
        app.addActivity(first);
        assertEquals(Arrays.asList(second, first), app.getActivityList());
        // exitPortion finishes every tracked screen except the one given.
        app.exitPortion(first);
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        app.exit();
        assertTrue(first.isFinishing());
        // exit finishes the screens but leaves them in the list. Only delActivity removes one.
        assertEquals(2, app.getActivityList().size());
        app.delActivity(second);
        assertEquals(Collections.singletonList(first), app.getActivityList());
    }
}
