package com.melreno.melrenoApp.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melreno.melrenoApp.entity.HttpClientEntity;
import com.melreno.melrenoApp.entity.TodayEntity;
import com.melreno.melrenoApp.entity.UserInfoEntity;
import com.melreno.melrenoApp.http.HttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * json解析。Every server answer is one JSON object with code, message and the payload keys at the
 * top level.
 */
public class JsonAnalysis {

    private static Gson gson = new Gson();

    /**
     * 解析整个json。Text that does not parse into cls gives null.
     */
    public static <T> T analysisJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析json中key对应的数据。An absent key, a JSON null under it, or text that does not parse
     * gives null.
     */
    public static Object analysisJson(String json, Type type, String key) {
        try {
            JsonElement element = getTopLevel(json, key);
            if (element == null) {
                return null;
            }
            return gson.fromJson(element, type);
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 今日头条新闻列表（newsList）。Never null: an answer without the key gives an empty list.
     */
    public static List<TodayEntity> getTodayNews(HttpClientEntity httpClientEntity) {
        return getTodayList(httpClientEntity, "newsList");
    }

    /**
     * 今日头条轮播列表（bannerList）。Never null: an answer without the key gives an empty list.
     */
    public static List<TodayEntity> getTodayBannerNews(HttpClientEntity httpClientEntity) {
        return getTodayList(httpClientEntity, "bannerList");
    }

    private static List<TodayEntity> getTodayList(HttpClientEntity httpClientEntity, String key) {
        Type type = new TypeToken<List<TodayEntity>>() {
        }.getType();
        List<TodayEntity> list = (List<TodayEntity>) analysisJson(httpClientEntity.getJsonData(), type, key);
        // A new ArrayList, so callers may add to it.
        List<TodayEntity> result = new ArrayList<>();
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * 保存用户信息。Fills UserInfoEntity from the user object under "data" (token, phone, nickname,
     * userSign, sex, headImageUrl); keys that are absent leave the stored value as it was. Nothing
     * is written to SharedPreferences here.
     *
     * @return whether the answer carried a token, i.e. a login resulted
     */
    public static boolean saveUserInfo(HttpClientEntity httpClientEntity) {
        JsonObject data;
        try {
            JsonElement element = getTopLevel(httpClientEntity.getJsonData(), HttpClient.RESULT_DATA);
            if (element == null || !element.isJsonObject()) {
                return false;
            }
            data = element.getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
        UserInfoEntity userInfoEntity = UserInfoEntity.getInstance();
        String token = getString(data, "token");
        if (!StringUtil.isEmptyString(token)) {
            userInfoEntity.setToken(token);
        }
        String phone = getString(data, "phone");
        if (phone != null) {
            userInfoEntity.setPhone(phone);
        }
        String nickname = getString(data, "nickname");
        if (nickname != null) {
            userInfoEntity.setNickname(nickname);
        }
        String userSign = getString(data, "userSign");
        if (userSign != null) {
            userInfoEntity.setUserSign(userSign);
        }
        String sex = getString(data, "sex");
        if (sex != null) {
            try {
                userInfoEntity.setSex(Integer.parseInt(sex));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String headImageUrl = getString(data, "headImageUrl");
        if (headImageUrl != null) {
            userInfoEntity.setHeadImageUrl(headImageUrl);
        }
        return !StringUtil.isEmptyString(token);
    }

    /**
     * The value under a top-level key, or null when the text is empty, the key is absent or holds
     * JSON null.
     */
    private static JsonElement getTopLevel(String json, String key) {
        if (StringUtil.isEmptyString(json)) {
            return null;
        }
        JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element;
    }

    private static String getString(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.getAsString();
    }
}
