package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 后台的内存数据：账号、令牌、验证码、新闻和视频、评论、点赞收藏、消息、反馈、上传的头像。
 * 启动时从 seed.json 读入种子数据，之后只在内存中变化。
 */
final class Store {

    static final int PAGE = 10; //每页条数

    static final class User {
        int id;
        String phone;
        String password;
        String nickname;
        String userSign = "";
        int sex = 1;
        String headImageUrl = "";
    }

    /**
     * 新闻（kind 'n'，newsType 1-6）或视频（kind 'v'，newsType 7）
     */
    static final class Item {
        char kind;
        int id;
        int newsType;
        String title;
        String synopsis;
        String createTime;
        String typeName;
        String video; //data/media 下的文件名
        List<String> content = new ArrayList<>();
        List<String> images = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        int likes;
        int collects;
        int reads;
        int playLength;
        boolean feed; //视频是否出现在今日列表
        long minutesAgo;

        String key() {
            return "" + kind + id;
        }
    }

    static final class Comment {
        int id;
        String target; //被评论的新闻或视频的 key
        String phone;
        String context;
        Comment parent; //回复的评论，没有为 null
        String createTime;
        int likes;

        String key() {
            return "c" + id;
        }
    }

    static final class Message {
        String context;
        String createTime;
        long minutesAgo;
    }

    final File dataDir;
    final Map<String, User> users = new LinkedHashMap<>();     // phone -> 用户
    final Map<String, String> tokens = new HashMap<>();        // token -> phone
    final Map<String, String> codes = new HashMap<>();         // phone -> 最近发送的验证码
    final Map<String, String> bindings = new HashMap<>();      // accountType:accountNo -> phone
    final Map<String, Item> items = new LinkedHashMap<>();     // "n1" / "v101" -> 新闻或视频
    final List<Item> banners = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();          // 按发表先后
    final List<Message> messages = new ArrayList<>();
    final List<String> feedbacks = new ArrayList<>();
    final Map<String, Set<String>> likes = new HashMap<>();    // phone -> 点过赞的 key
    final Map<String, List<String>> collects = new HashMap<>(); // phone -> 收藏的 key，新收藏在后
    final Map<String, byte[]> uploads = new HashMap<>();       // "/upload/x.jpg" -> 内容
    String base; // http://127.0.0.1:PORT/service

    /**
     * seed.json 的结构；时间写成“几分钟前”，总在过去，跨越几天
     */
    static class Ref {
        Integer newsId;
        Integer videoId;
    }

    static final class SeedComment extends Ref {
        String phone;
        String context;
        int likes;
        long minutesAgo;
    }

    static final class Seed {
        List<User> users;
        List<Item> news;
        List<Item> videos;
        List<Ref> banners;
        List<Message> messages;
        List<SeedComment> comments;
    }

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        String text = new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8);
        Seed seed = new Gson().fromJson(text, Seed.class);
        for (User u : seed.users) {
            u.id = users.size() + 1;
            users.put(u.phone, u);
        }
        for (Item it : seed.news) {
            addItem(it, 'n');
        }
        for (Item it : seed.videos) {
            it.newsType = 7;
            addItem(it, 'v');
        }
        for (Ref ref : seed.banners) {
            banners.add(target(ref));
        }
        for (Message m : seed.messages) {
            m.createTime = ago(m.minutesAgo);
            messages.add(m);
        }
        for (SeedComment sc : seed.comments) {
            Comment c = addComment(target(sc), sc.phone, sc.context, null);
            c.createTime = ago(sc.minutesAgo);
            c.likes = sc.likes;
        }
    }

    private void addItem(Item it, char kind) {
        it.kind = kind;
        it.createTime = ago(it.minutesAgo);
        items.put(it.key(), it);
    }

    private Item target(Ref ref) {
        return ref.newsId != null ? items.get("n" + ref.newsId) : items.get("v" + ref.videoId);
    }

    private static String ago(long minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    User addUser(String phone, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.password = password;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        users.put(phone, u);
        return u;
    }

    Comment addComment(Item item, String phone, String context, Comment parent) {
        Comment c = new Comment();
        c.id = comments.size() + 1;
        c.target = item.key();
        c.phone = phone;
        c.context = context;
        c.parent = parent;
        c.createTime = now();
        comments.add(c);
        return c;
    }

    Comment comment(String id) {
        for (Comment c : comments) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * 某条新闻或视频的评论，最新的在前
     */
    List<Comment> commentsOf(Item item) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.target.equals(item.key())) {
                list.add(0, c);
            }
        }
        return list;
    }

    boolean liked(String phone, String key) {
        return likes.getOrDefault(phone, Collections.<String>emptySet()).contains(key);
    }

    boolean collected(String phone, String key) {
        return collects.getOrDefault(phone, Collections.<String>emptyList()).contains(key);
    }

    static <T> List<T> page(List<T> list, int page) {
        int from = Math.min(list.size(), (Math.max(page, 1) - 1) * PAGE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    // ---- 答复里的对象，键名与 app 的实体字段一致 ----

    JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("phone", u.phone);
        o.addProperty("nickname", u.nickname);
        o.addProperty("userSign", u.userSign);
        o.addProperty("sex", u.sex);
        o.addProperty("headImageUrl", u.headImageUrl);
        return o;
    }

    private JsonArray imageList(Item it) {
        JsonArray array = new JsonArray();
        for (String name : it.images) {
            JsonObject image = new JsonObject();
            image.addProperty("imageUrl", "/images/" + name + ".png");
            image.addProperty("compressImageUrl", "/images/" + name + ".png");
            array.add(image);
        }
        return array;
    }

    String detailUrl(Item it) {
        return it.kind == 'n' ? base + "/detail/news/" + it.id + ".html" : null;
    }

    String mp4(Item it) {
        return it.video == null ? null : base + "/media/" + it.video;
    }

    private static String lengthStr(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * TodayEntity：新闻列表、搜索、新闻详情
     */
    JsonObject todayJson(Item it, String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(it.id));
        o.addProperty("title", it.title);
        o.addProperty("synopsis", it.synopsis);
        o.addProperty("createTime", it.createTime);
        o.addProperty("newsType", it.newsType);
        o.addProperty("likes", it.likes);
        o.addProperty("isLikes", liked(phone, it.key()) ? 1 : 0);
        o.addProperty("collects", it.collects);
        o.addProperty("isLollects", collected(phone, it.key()) ? 1 : 0);
        o.addProperty("comments", commentsOf(it).size());
        o.addProperty("detailUrl", detailUrl(it));
        o.addProperty("imageUrl", it.images.isEmpty() ? "" : "/images/" + it.images.get(0) + ".png");
        o.add("imageUrlList", imageList(it));
        o.addProperty("videoTypeName", it.typeName);
        o.addProperty("playLengthStr", it.kind == 'v' ? lengthStr(it.playLength) : null);
        o.addProperty("fluentMp4Addr", mp4(it));
        return o;
    }

    /**
     * VideoEntity：视频列表、视频详情
     */
    JsonObject videoJson(Item it, String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(it.id));
        o.addProperty("createTime", it.createTime);
        o.addProperty("updateTime", it.createTime);
        o.addProperty("enable", 1);
        o.addProperty("playLengthStr", lengthStr(it.playLength));
        o.addProperty("reads", it.reads);
        o.addProperty("isLikes", liked(phone, it.key()) ? 1 : 0);
        o.addProperty("isLollects", collected(phone, it.key()) ? 1 : 0);
        o.addProperty("videoType", it.newsType);
        o.addProperty("playLength", it.playLength);
        o.addProperty("typeName", it.typeName);
        o.addProperty("sdFlvAddr", mp4(it));
        o.addProperty("name", it.title);
        o.addProperty("likes", it.likes);
        o.addProperty("videoDescription", it.synopsis);
        o.addProperty("coverImageUrl", "/images/" + it.images.get(0) + ".png");
        o.addProperty("vid", "v" + it.id);
        o.addProperty("collects", it.collects);
        o.addProperty("comments", commentsOf(it).size());
        o.addProperty("fluentMp4Addr", mp4(it));
        return o;
    }

    /**
     * CollectEntity：我的收藏，newsType 7 表示视频
     */
    JsonObject collectJson(Item it, String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("id", it.id);
        o.addProperty("createTime", it.createTime);
        o.addProperty("detailUrl", it.kind == 'n' ? detailUrl(it) : mp4(it));
        o.addProperty("isLikes", liked(phone, it.key()) ? 1 : 0);
        o.addProperty("isLollects", 1);
        o.addProperty("newsType", it.newsType);
        o.addProperty("playLength", it.playLength);
        o.addProperty("reads", it.reads);
        o.addProperty("title", it.title);
        o.addProperty("sdFlvAddr", mp4(it));
        o.addProperty("likes", it.likes);
        o.addProperty("synopsis", it.synopsis);
        o.addProperty("videoTypeName", it.typeName);
        o.addProperty("collects", it.collects);
        o.addProperty("comments", commentsOf(it).size());
        o.add("imageUrlList", imageList(it));
        return o;
    }

    /**
     * ResCommentEntity：评论列表、我的评论。videoId 和 newsId 总有值，另一种为 0
     */
    JsonObject commentJson(Comment c, String phone) {
        Item it = items.get(c.target);
        User u = users.get(c.phone);
        JsonObject o = new JsonObject();
        o.addProperty("appUserId", u.id);
        o.addProperty("commentId", c.id);
        o.addProperty("videoId", it.kind == 'v' ? it.id : 0);
        o.addProperty("newsId", it.kind == 'n' ? it.id : 0);
        o.addProperty("commentNickname", u.nickname);
        o.addProperty("commentCreateTime", c.createTime);
        o.addProperty("commentContext", c.context);
        o.addProperty("commentImageUrl", u.headImageUrl);
        if (c.parent != null) {
            User p = users.get(c.parent.phone);
            o.addProperty("parentNickname", p.nickname);
            o.addProperty("parentContext", c.parent.context);
            o.addProperty("parentImageUrl", p.headImageUrl);
        }
        o.addProperty("resourceUrl", it.kind == 'n' ? detailUrl(it) : mp4(it));
        o.addProperty("resourceTitle", it.title);
        o.addProperty("isLikes", liked(phone, c.key()) ? 1 : 0);
        o.addProperty("likes", c.likes);
        return o;
    }
}
