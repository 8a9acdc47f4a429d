package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 替代的后台服务：POST /service/api/... 得到 JSON 答复，GET /service/images、/upload、/media、/detail 得到文件和详情页。
 * 数据目录为工作目录下的 stubs/server/data，可用系统属性 backend.data 改。
 */
public class BackendServer {

    private final HttpServer server;
    private final Store store;
    private final Api api;
    private final List<String> failing = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        store = new Store(new File(System.getProperty("backend.data", "stubs/server/data")));
        api = new Api(store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store.base = "http://127.0.0.1:" + getPort() + "/service";
        server.createContext("/service/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * @param port 0 表示任取一个空闲端口
     */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend running at http://127.0.0.1:" + backend.getPort() + "/service/");
    }

    // ---- 给测试读的状态 ----

    /** 给测试用：该接口的下一次调用以服务器错误 500 失败，如 "video/list" */
    public synchronized void failNext(String apiPath) {
        failing.add(apiPath);
    }

    /** 最近发给该手机号的验证码 */
    public synchronized String codeFor(String phone) {
        return store.codes.get(phone);
    }

    public synchronized boolean isRegistered(String phone) {
        return store.users.containsKey(phone);
    }

    public synchronized boolean checkPassword(String phone, String password) {
        Store.User u = store.users.get(phone);
        return u != null && password.equals(u.password);
    }

    public synchronized boolean isLiveToken(String token) {
        return store.tokens.containsKey(token);
    }

    public synchronized String nickname(String phone) {
        return store.users.get(phone).nickname;
    }

    public synchronized String userSign(String phone) {
        return store.users.get(phone).userSign;
    }

    public synchronized int sex(String phone) {
        return store.users.get(phone).sex;
    }

    public synchronized String headImageUrl(String phone) {
        return store.users.get(phone).headImageUrl;
    }

    /** 第三方账号（accountType + accountNo）绑定的手机号，未绑定为 null */
    public synchronized String boundPhone(String accountType, String accountNo) {
        return store.bindings.get(accountType + ":" + accountNo);
    }

    public synchronized int newsLikes(String newsId) {
        return store.items.get("n" + newsId).likes;
    }

    public synchronized int newsCollects(String newsId) {
        return store.items.get("n" + newsId).collects;
    }

    public synchronized int videoLikes(String videoId) {
        return store.items.get("v" + videoId).likes;
    }

    public synchronized int videoCollects(String videoId) {
        return store.items.get("v" + videoId).collects;
    }

    /** 评论内容，最新在前 */
    public synchronized List<String> newsComments(String newsId) {
        return texts(store.items.get("n" + newsId));
    }

    public synchronized List<String> videoComments(String videoId) {
        return texts(store.items.get("v" + videoId));
    }

    private List<String> texts(Store.Item item) {
        List<String> list = new ArrayList<>();
        for (Store.Comment c : store.commentsOf(item)) {
            list.add(c.context);
        }
        return list;
    }

    /** 内容为 context 的最新一条评论所回复的评论内容，不是回复为 null */
    public synchronized String replyParent(String context) {
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = store.comments.get(i);
            if (c.context.equals(context)) {
                return c.parent == null ? null : c.parent.context;
            }
        }
        return null;
    }

    /** 内容为 context 的最新一条评论的赞数 */
    public synchronized int commentLikes(String context) {
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            if (store.comments.get(i).context.equals(context)) {
                return store.comments.get(i).likes;
            }
        }
        return -1;
    }

    public synchronized List<String> feedbacks() {
        return new ArrayList<>(store.feedbacks);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/service".length());
        if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/api/")) {
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (failing.remove(path.substring("/api/".length()))) {
                send(exchange, 500, "text/plain; charset=UTF-8", "服务器错误".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = api.call(path.substring("/api/".length()), params, files);
            if (answer == null) {
                send(exchange, 404, "application/json; charset=UTF-8", "{\"code\":404,\"message\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/detail/news/") && path.endsWith(".html")) {
            Store.Item item = store.items.get("n" + path.substring("/detail/news/".length(), path.length() - 5));
            if (item == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "text/html; charset=UTF-8", detailPage(item).getBytes(StandardCharsets.UTF_8));
            }
        } else if (store.uploads.containsKey(path)) {
            send(exchange, 200, "image/jpeg", store.uploads.get(path));
        } else if (path.matches("/(images|media)/[\\w.-]+") && new File(store.dataDir, path).isFile()) {
            send(exchange, 200, path.endsWith(".png") ? "image/png" : "video/mp4",
                    Files.readAllBytes(new File(store.dataDir, path).toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /**
     * multipart/form-data：带 filename 的部分进 files，其余按 UTF-8 文本进 params
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // 跳过 CRLF，结尾是 "--"
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2); // 去掉分隔符前的 CRLF
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                files.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * 新闻详情页：标题、时间、正文段落、图片（整地址），类型 5 另有视频
     */
    private String detailPage(Store.Item item) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(item.title) + "</title></head><body>");
        html.append("<h2>").append(escape(item.title)).append("</h2><p class=\"time\">").append(item.createTime).append("</p>");
        if (item.video != null) {
            html.append("<video controls src=\"").append(store.mp4(item)).append("\"></video>");
        }
        for (String paragraph : item.content) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        for (String image : item.images) {
            html.append("<p><img src=\"").append(store.base).append("/images/").append(image).append(".png\"></p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
