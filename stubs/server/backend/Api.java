package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * 接口 /service/api/...：每个调用得到一个 JSON 对象，code 0 成功，1 令牌无效，其他为拒绝。
 */
final class Api {

    /** 要登录才能调用的接口 */
    private static final List<String> USER_PATHS = Arrays.asList("appUser/logout", "appUser/center", "appUser/update",
            "appUser/collect", "appUser/comment", "appUser/sysMessage", "appUser/feedback", "news/likes",
            "news/cancellikes", "comment/submit");

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private int uploads;

    Api(Store store) {
        this.store = store;
    }

    private static JsonObject answer(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static int pageOf(Map<String, String> p) {
        String page = p.get("pageSize");
        return page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
    }

    /**
     * @param path  api/ 之后的部分，如 "appUser/login"
     * @param p     表单参数
     * @param files multipart 中带文件名的部分
     */
    JsonObject call(String path, Map<String, String> p, Map<String, byte[]> files) {
        String token = p.get("token");
        Store.User me = null;
        if (token != null) {
            String phone = store.tokens.get(token);
            if (phone == null) {
                return answer(1, "登录已失效，请重新登录");
            }
            me = store.users.get(phone);
        }
        // 看列表的人：有令牌按令牌，否则按带来的手机号
        String viewer = me != null ? me.phone : p.get("phone");
        switch (path) {
            case "appUser/validatePhone":
                return store.users.containsKey(p.get("phone")) ? answer(2, "该手机号已注册") : answer(0, "该手机号可以使用");
            case "appUser/sendMessage":
                return sendMessage(p.get("phone"));
            case "appUser/register":
                return register(p);
            case "appUser/login":
                return login(p);
            case "appUser/getPassword":
                return getPassword(p);
            case "appUser/bind":
                return bind(p);
            case "appUser/loginBy":
                return loginBy(p);
            case "news/list":
                return newsList(p, viewer);
            case "news/info":
                return newsInfo(p, viewer);
            case "video/list":
                return videoList(p, viewer);
            case "video/info":
                return videoInfo(p, viewer);
            case "comment/list":
                return commentList(p, viewer);
            default:
                break;
        }
        if (me == null) {
            return USER_PATHS.contains(path) ? answer(1, "请先登录") : null;
        }
        switch (path) {
            case "appUser/logout":
                store.tokens.remove(token);
                return answer(0, "已退出登录");
            case "appUser/center":
                return withUser(answer(0, "成功"), me, token);
            case "appUser/update":
                return update(p, files, me, token);
            case "appUser/collect":
                return collectList(p, me);
            case "appUser/comment":
                return myComments(p, me);
            case "appUser/sysMessage":
                return messages(p);
            case "appUser/feedback":
                store.feedbacks.add(p.get("context"));
                return answer(0, "感谢您的反馈");
            case "news/likes":
                return like(p, me, true);
            case "news/cancellikes":
                return like(p, me, false);
            case "comment/submit":
                return submit(p, me);
            default:
                return null;
        }
    }

    // ---- 账号 ----

    private JsonObject withUser(JsonObject answer, Store.User u, String token) {
        answer.add("data", store.userJson(u, token));
        return answer;
    }

    private String newToken(Store.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.phone);
        return token;
    }

    private boolean codeOk(Map<String, String> p) {
        String code = store.codes.get(p.get("phone"));
        return code != null && code.equals(p.get("validcode"));
    }

    private JsonObject sendMessage(String phone) {
        int length = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(random.nextInt(10));
        }
        store.codes.put(phone, code.toString());
        System.out.println("[backend] 验证码 " + phone + ": " + code);
        return answer(0, "验证码已发送");
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.get("phone");
        if (store.users.containsKey(phone)) {
            return answer(2, "该手机号已注册");
        }
        if (!codeOk(p)) {
            return answer(3, "验证码错误");
        }
        Store.User u = store.addUser(phone, p.get("password"));
        return withUser(answer(0, "注册成功"), u, newToken(u));
    }

    private JsonObject login(Map<String, String> p) {
        Store.User u = store.users.get(p.get("phone"));
        if (u == null) {
            return answer(2, "该手机号未注册");
        }
        if (u.password == null || !u.password.equals(p.get("password"))) {
            return answer(3, "密码错误");
        }
        return withUser(answer(0, "登录成功"), u, newToken(u));
    }

    private JsonObject getPassword(Map<String, String> p) {
        Store.User u = store.users.get(p.get("phone"));
        if (u == null) {
            return answer(2, "该手机号未注册");
        }
        if (!codeOk(p)) {
            return answer(3, "验证码错误");
        }
        if (!p.get("password").equals(p.get("conpassword"))) {
            return answer(4, "两次输入的密码不一致");
        }
        u.password = p.get("password");
        return answer(0, "密码已重置，请重新登录");
    }

    /**
     * 把第三方账号绑到手机号上，手机号还没有账号时建一个（没有密码）
     */
    private JsonObject bind(Map<String, String> p) {
        if (!codeOk(p)) {
            return answer(3, "验证码错误");
        }
        String phone = p.get("phone");
        if (!store.users.containsKey(phone)) {
            store.addUser(phone, null);
        }
        store.bindings.put(p.get("accountType") + ":" + p.get("accountNo"), phone);
        return answer(0, "绑定成功");
    }

    private JsonObject loginBy(Map<String, String> p) {
        String phone = store.bindings.get(p.get("accountType") + ":" + p.get("accountNo"));
        if (phone == null) {
            return answer(5, "该账号未绑定手机号");
        }
        Store.User u = store.users.get(phone);
        return withUser(answer(0, "登录成功"), u, newToken(u));
    }

    private JsonObject update(Map<String, String> p, Map<String, byte[]> files, Store.User me, String token) {
        if (p.get("nickname") != null && !p.get("nickname").isEmpty()) {
            me.nickname = p.get("nickname");
        }
        if (p.get("userSign") != null && !p.get("userSign").isEmpty()) {
            me.userSign = p.get("userSign");
        }
        if (p.get("sex") != null && !p.get("sex").isEmpty()) {
            me.sex = Integer.parseInt(p.get("sex"));
        }
        if (files.containsKey("file")) {
            String path = "/upload/" + me.id + "_" + (++uploads) + ".jpg";
            store.uploads.put(path, files.get("file"));
            me.headImageUrl = path;
        }
        return withUser(answer(0, "修改成功"), me, token);
    }

    // ---- 内容 ----

    private static <T> JsonArray array(List<T> list, Function<T, JsonObject> toJson) {
        JsonArray array = new JsonArray();
        for (T t : list) {
            array.add(toJson.apply(t));
        }
        return array;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject answer = answer(0, "成功");
        answer.add(key, value);
        return answer;
    }

    /**
     * 今日列表：新闻加上标了 feed 的视频；带 Tags 时在全部新闻和视频的标题、摘要、标签里搜
     */
    private JsonObject newsList(Map<String, String> p, String viewer) {
        String tags = p.get("Tags");
        List<Store.Item> found = new ArrayList<>();
        for (Store.Item it : store.items.values()) {
            if (tags == null ? it.kind == 'n' || it.feed : matches(it, tags.toLowerCase())) {
                found.add(it);
            }
        }
        found.sort((a, b) -> b.createTime.compareTo(a.createTime));
        int page = pageOf(p);
        JsonObject answer = ok("newsList", array(Store.page(found, page), it -> store.todayJson(it, viewer)));
        List<Store.Item> banners = tags == null && page == 1 ? store.banners : new ArrayList<Store.Item>();
        answer.add("bannerList", array(banners, it -> store.todayJson(it, viewer)));
        return answer;
    }

    private static boolean matches(Store.Item it, String tags) {
        boolean found = it.title.toLowerCase().contains(tags) || it.synopsis.toLowerCase().contains(tags);
        for (String tag : it.tags) {
            found |= tag.toLowerCase().contains(tags);
        }
        return found;
    }

    private JsonObject newsInfo(Map<String, String> p, String viewer) {
        Store.Item it = store.items.get("n" + p.get("newsId"));
        if (it == null) {
            return answer(6, "新闻不存在");
        }
        it.reads++;
        return ok("news", store.todayJson(it, viewer));
    }

    private JsonObject videoList(Map<String, String> p, String viewer) {
        List<Store.Item> videos = new ArrayList<>();
        for (Store.Item it : store.items.values()) {
            if (it.kind == 'v') {
                videos.add(it);
            }
        }
        videos.sort((a, b) -> b.createTime.compareTo(a.createTime));
        return ok("videoList", array(Store.page(videos, pageOf(p)), it -> store.videoJson(it, viewer)));
    }

    private JsonObject videoInfo(Map<String, String> p, String viewer) {
        Store.Item it = store.items.get("v" + p.get("videoId"));
        if (it == null) {
            return answer(6, "视频不存在");
        }
        it.reads++;
        return ok("video", store.videoJson(it, viewer));
    }

    /**
     * 点赞（type 0）或收藏（type 1）及取消；对象是 commentId、videoId 或 newsId
     */
    private JsonObject like(Map<String, String> p, Store.User me, boolean add) {
        boolean collect = "1".equals(p.get("type"));
        String key;
        Store.Comment comment = null;
        Store.Item item = null;
        if (p.get("commentId") != null) {
            comment = store.comment(p.get("commentId"));
            if (comment == null) {
                return answer(6, "评论不存在");
            }
            if (collect) {
                return answer(7, "评论不能收藏");
            }
            key = comment.key();
        } else {
            item = itemOf(p);
            if (item == null) {
                return answer(6, "内容不存在");
            }
            key = item.key();
        }
        boolean has = collect ? store.collected(me.phone, key) : store.liked(me.phone, key);
        if (add == has) {
            return answer(8, collect ? (add ? "您已收藏过了" : "您还没有收藏") : (add ? "您已点过赞了" : "您还没有点赞"));
        }
        int step = add ? 1 : -1;
        Collection<String> mine = collect ? store.collects.computeIfAbsent(me.phone, k -> new ArrayList<>())
                : store.likes.computeIfAbsent(me.phone, k -> new HashSet<>());
        if (add) {
            mine.add(key);
        } else {
            mine.remove(key);
        }
        if (collect) {
            item.collects += step;
        } else if (comment != null) {
            comment.likes += step;
        } else {
            item.likes += step;
        }
        return answer(0, collect ? (add ? "收藏成功" : "已取消收藏") : (add ? "点赞成功" : "已取消点赞"));
    }

    private Store.Item itemOf(Map<String, String> p) {
        return p.get("videoId") != null ? store.items.get("v" + p.get("videoId")) : store.items.get("n" + p.get("newsId"));
    }

    /**
     * hotCommentList：赞最多的前 3 条（至少一个赞，只在第一页）；commentList：全部，最新在前
     */
    private JsonObject commentList(Map<String, String> p, String viewer) {
        Store.Item it = itemOf(p);
        if (it == null) {
            return answer(6, "内容不存在");
        }
        List<Store.Comment> all = store.commentsOf(it);
        int page = pageOf(p);
        List<Store.Comment> hot = new ArrayList<>();
        if (page == 1) {
            for (Store.Comment c : all) {
                if (c.likes > 0) {
                    hot.add(c);
                }
            }
            hot.sort((a, b) -> b.likes - a.likes);
            hot = hot.subList(0, Math.min(3, hot.size()));
        }
        return comments(hot, Store.page(all, page), viewer);
    }

    private JsonObject comments(List<Store.Comment> hot, List<Store.Comment> list, String viewer) {
        JsonObject answer = ok("hotCommentList", array(hot, c -> store.commentJson(c, viewer)));
        answer.add("commentList", array(list, c -> store.commentJson(c, viewer)));
        return answer;
    }

    /**
     * 发表评论；带 commentId 时是回复那条评论
     */
    private JsonObject submit(Map<String, String> p, Store.User me) {
        Store.Item it = itemOf(p);
        if (it == null) {
            return answer(6, "内容不存在");
        }
        Store.Comment parent = null;
        if (p.get("commentId") != null) {
            parent = store.comment(p.get("commentId"));
            if (parent == null) {
                return answer(6, "评论不存在");
            }
        }
        store.addComment(it, me.phone, p.get("context"), parent);
        return answer(0, parent == null ? "评论成功" : "回复成功");
    }

    private JsonObject myComments(Map<String, String> p, Store.User me) {
        List<Store.Comment> mine = new ArrayList<>();
        for (Store.Comment c : store.comments) {
            if (c.phone.equals(me.phone)) {
                mine.add(0, c);
            }
        }
        return comments(new ArrayList<Store.Comment>(), Store.page(mine, pageOf(p)), me.phone);
    }

    private JsonObject collectList(Map<String, String> p, Store.User me) {
        List<String> keys = new ArrayList<>(store.collects.getOrDefault(me.phone, new ArrayList<String>()));
        Collections.reverse(keys);
        return ok("newsList", array(Store.page(keys, pageOf(p)), key -> store.collectJson(store.items.get(key), me.phone)));
    }

    private JsonObject messages(Map<String, String> p) {
        List<Store.Message> list = new ArrayList<>(store.messages);
        list.sort((a, b) -> b.createTime.compareTo(a.createTime));
        return ok("sysMessageList", array(Store.page(list, pageOf(p)), m -> {
            JsonObject o = new JsonObject();
            o.addProperty("context", m.context);
            o.addProperty("createTime", m.createTime);
            return o;
        }));
    }
}
