// Stand-in for the app's server (http://api.example/app_api/ and http://images.example/): a local HTTP server reached as a proxy.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's API under http://api.example/app_api/ and serves stored images under
 * http://images.example/. It binds 127.0.0.1 on a free port; callers reach it through the JVM's
 * http.proxyHost/http.proxyPort (see {@link #useAsProxy()}), so requests keep their own URLs.
 */
public final class ApiServer {

    public static final int SUCCESS = 200;
    public static final int UNAUTHORIZED = 401;
    public static final int REFUSED = 400;

    private static final String API_HOST = "api.example";
    private static final String IMAGE_HOST = "images.example";
    private static final String API_PREFIX = "/app_api/";
    private static final String IMAGE_URL = "http://images.example/";

    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Headers> lastHeaders = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private ApiServer() {
    }

    /** Loads the data file (system property apiserver.data, else stubs/server/data.json) and starts listening. */
    public static ApiServer start() {
        ApiServer api = new ApiServer();
        try {
            api.store.load(Paths.get(System.getProperty("apiserver.data", "stubs/server/data.json")));
            api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        api.server.setExecutor(api.executor);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's plain-HTTP proxy (which OkHttp and HttpURLConnection follow) at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** Stops listening; clears the proxy settings when they still point here. */
    public void stop() {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))
                && "127.0.0.1".equals(System.getProperty("http.proxyHost"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- Java calls for the start and the tests ----

    /** Adds a CfgSelect row (id and version filled in when absent); returns the stored row. */
    public Map<String, Object> addCfgSelect(Map<String, Object> row) {
        synchronized (store) {
            return store.addConfigRow(Store.SELECT, row);
        }
    }

    /** Adds a CfgAR row (id and version filled in when absent); returns the stored row. */
    public Map<String, Object> addCfgAR(Map<String, Object> row) {
        synchronized (store) {
            return store.addConfigRow(Store.AR, row);
        }
    }

    /** Sets a type's version ("cfgSelect" or "cfgAr") and stamps it on that type's rows. */
    public void setVersion(String table, String type, int version) {
        synchronized (store) {
            store.setVersion(Store.table(table), type, version);
        }
    }

    public int version(String table, String type) {
        synchronized (store) {
            return store.version(Store.table(table), type);
        }
    }

    /** The guides kept by scenic/addNoAuth: {id, memberId, type1, scenicname, notice, pic}. */
    public List<Map<String, Object>> scenics() {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : store.scenics) {
                out.add(Store.copy(s));
            }
            return out;
        }
    }

    /** The member as {id, mobile, nickname, img}, or null. */
    public Map<String, Object> member(String id) {
        synchronized (store) {
            Map<String, Object> m = store.memberById(id);
            return m == null ? null : Store.publicView(m);
        }
    }

    public void addLike(String memberId, String targetId) {
        synchronized (store) {
            store.likes.add(new String[]{memberId, targetId});
        }
    }

    /** Requests received for a path ("member/login", "/app_api/member/login", a full URL, or an image path). */
    public int requestCount(String path) {
        synchronized (counts) {
            Integer n = counts.get(key(path));
            return n == null ? 0 : n;
        }
    }

    /** A header of the last request to that path, or null. */
    public String lastHeader(String path, String name) {
        synchronized (counts) {
            Headers h = lastHeaders.get(key(path));
            return h == null ? null : h.getFirst(name);
        }
    }

    private static String key(String path) {
        String s = path;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        for (String prefix : new String[]{"http://" + API_HOST, "http://" + IMAGE_HOST}) {
            if (s.startsWith(prefix)) {
                s = s.substring(prefix.length());
            }
        }
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        if (s.startsWith("app_api/")) {
            s = s.substring("app_api/".length());
        }
        return s;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            }
            String path = uri.getPath() == null ? "/" : uri.getPath();
            byte[] body = Bodies.readAll(ex.getRequestBody());
            synchronized (counts) {
                String k = key(path);
                counts.put(k, requestCount(k) + 1);
                Headers copy = new Headers();
                copy.putAll(ex.getRequestHeaders());
                lastHeaders.put(k, copy);
            }
            if (IMAGE_HOST.equalsIgnoreCase(host)) {
                Store.StoredFile file;
                synchronized (store) {
                    file = store.files.get(key(path));
                }
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, file.contentType, file.bytes);
                }
            } else if (API_HOST.equalsIgnoreCase(host) && path.startsWith(API_PREFIX)) {
                Map<String, String> params = new HashMap<>();
                Bodies.parseForm(uri.getRawQuery(), params);
                List<Bodies.FilePart> files = new ArrayList<>();
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                String lower = contentType == null ? "" : contentType.toLowerCase();
                if (lower.startsWith("application/x-www-form-urlencoded")) {
                    Bodies.parseForm(new String(body, StandardCharsets.UTF_8), params);
                } else if (lower.startsWith("multipart/")) {
                    String boundary = Bodies.headerParam(contentType, "boundary");
                    if (boundary != null) {
                        files = Bodies.parseMultipart(body, boundary, params);
                    }
                }
                Map<String, Object> result;
                synchronized (store) {
                    result = api(path.substring(API_PREFIX.length()), params, files,
                            ex.getRequestHeaders().getFirst("Auth-Token"));
                }
                int status = result == null ? 404 : 200;
                if (result == null) {
                    result = result(404, "接口不存在", null);
                }
                send(ex, status, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(result(500, "服务器错误:" + e, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> ok(Object data) {
        return result(SUCCESS, "操作成功", data);
    }

    private static Map<String, Object> refuse(String msg) {
        return result(REFUSED, msg, null);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** One API call, run with the store locked; null for an unknown endpoint. */
    private Map<String, Object> api(String endpoint, Map<String, String> p, List<Bodies.FilePart> files, String token) {
        switch (endpoint) {
            case "smsLog/smsSend": {
                String mobile = p.get("mobile");
                if (empty(mobile)) {
                    return refuse("手机号不能为空");
                }
                return ok(store.newSmsCode(mobile.trim()));
            }
            case "member/register":
            case "member/forgotpwd": {
                boolean register = endpoint.equals("member/register");
                String mobile = p.get("mobile");
                String password = p.get("password");
                if (empty(mobile)) {
                    return refuse("手机号不能为空");
                }
                if (empty(password)) {
                    return refuse("密码不能为空");
                }
                mobile = mobile.trim();
                Map<String, Object> member = store.memberByMobile(mobile);
                if (register && member != null) {
                    return refuse("该手机号已注册");
                }
                if (!register && member == null) {
                    return refuse("该手机号未注册");
                }
                if (!store.useSmsCode(mobile, p.get("code"))) {
                    return refuse("验证码错误");
                }
                if (register) {
                    member = new LinkedHashMap<>();
                    member.put("id", store.newId());
                    member.put("mobile", mobile);
                    member.put("nickname", empty(p.get("nickname")) ? mobile : p.get("nickname"));
                    member.put("img", null);
                    store.members.add(member);
                }
                member.put("password", password);
                return ok(store.signIn(member));
            }
            case "member/login": {
                Map<String, Object> member = store.memberByMobile(p.get("mobile") == null ? null : p.get("mobile").trim());
                if (member == null || p.get("password") == null || !p.get("password").equals(member.get("password"))) {
                    return refuse("手机号或密码错误");
                }
                return ok(store.signIn(member));
            }
            case "systemUser/smsLogin": {
                String mobile = p.get("mobile") == null ? null : p.get("mobile").trim();
                Map<String, Object> member = store.memberByMobile(mobile);
                if (member == null) {
                    return refuse("该手机号未注册");
                }
                if (!store.useSmsCode(mobile, p.get("code"))) {
                    return refuse("验证码错误");
                }
                return ok(store.signIn(member));
            }
            case "member/view": {
                String id = empty(token) ? null : store.tokens.get(token);
                Map<String, Object> member = id == null ? null : store.memberById(id);
                if (member == null) {
                    return result(UNAUTHORIZED, "请先登录", null);
                }
                return ok(Store.publicView(member));
            }
            case "member/editNoAuth": {
                Map<String, Object> member = store.memberById(p.get("id"));
                if (member == null) {
                    return refuse("用户不存在");
                }
                String mobile = p.get("mobile");
                if (mobile != null) {
                    Map<String, Object> owner = store.memberByMobile(mobile);
                    if (owner != null && owner != member) {
                        return refuse("该手机号已被使用");
                    }
                    member.put("mobile", mobile);
                }
                if (p.containsKey("nickname")) {
                    member.put("nickname", p.get("nickname"));
                }
                if (p.containsKey("img")) {
                    member.put("img", p.get("img"));
                }
                return ok(Store.publicView(member));
            }
            case "file/uploadImage":
            case "file/uploadImages": {
                if (files.isEmpty()) {
                    return refuse("未收到上传的文件");
                }
                List<Bodies.FilePart> kept = endpoint.equals("file/uploadImage") ? files.subList(0, 1) : files;
                StringBuilder urls = new StringBuilder();
                for (Bodies.FilePart f : kept) {
                    String type = contentType(f);
                    String path = "upload/" + store.newId() + "." + extension(f.filename, type);
                    store.files.put(path, new Store.StoredFile(type, f.bytes));
                    if (urls.length() > 0) {
                        urls.append(',');
                    }
                    urls.append(IMAGE_URL).append(path);
                }
                return ok(urls.toString());
            }
            case "scenic/addNoAuth": {
                Map<String, Object> scenic = new LinkedHashMap<>();
                scenic.put("id", store.newId());
                for (String field : new String[]{"memberId", "type1", "scenicname", "notice", "pic"}) {
                    if (empty(p.get(field))) {
                        return refuse("参数" + field + "不能为空");
                    }
                    scenic.put(field, p.get(field));
                }
                store.scenics.add(scenic);
                return ok(scenic.get("id"));
            }
            case "cfgSelect/listByType":
            case "cfgAr/listByType": {
                String table = endpoint.startsWith("cfgSelect") ? Store.SELECT : Store.AR;
                String type = p.get("type");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("version", store.version(table, type));
                if (!"1".equals(p.get("versionOnly"))) {
                    data.put(table.equals(Store.SELECT) ? "selects" : "ars", store.rowsByType(table, type));
                }
                return ok(data);
            }
            case "cfgSelect/findByType":
            case "cfgAr/findByType": {
                String table = endpoint.startsWith("cfgSelect") ? Store.SELECT : Store.AR;
                List<Map<String, Object>> rows = store.rowsByType(table, p.get("type"));
                return ok(rows.isEmpty() ? null : rows.get(0));
            }
            case "category/list": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> c : store.categories) {
                    rows.add(Store.copy(c));
                }
                Store.sortBySortid(rows);
                return ok(rows);
            }
            case "like/isExisted": {
                for (String[] like : store.likes) {
                    if (like[0] != null && like[0].equals(p.get("memberId")) && like[1] != null && like[1].equals(p.get("targetId"))) {
                        return ok(1);
                    }
                }
                return ok(0);
            }
            case "like/del": {
                int removed = 0;
                for (Iterator<String[]> it = store.likes.iterator(); it.hasNext(); ) {
                    String[] like = it.next();
                    if (like[0] != null && like[0].equals(p.get("memberId")) && like[1] != null && like[1].equals(p.get("targetId"))) {
                        it.remove();
                        removed++;
                    }
                }
                return ok(removed);
            }
            default:
                return null;
        }
    }

    /** The image type from the file's first bytes, else from its part header or name. */
    private static String contentType(Bodies.FilePart f) {
        byte[] b = f.bytes;
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        if (f.contentType != null && f.contentType.startsWith("image/")) {
            return f.contentType;
        }
        String name = f.filename == null ? "" : f.filename.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static String extension(String filename, String contentType) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            String ext = dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
            if (ext.matches("[a-z0-9]{1,5}")) {
                return ext;
            }
        }
        switch (contentType) {
            case "image/png":
                return "png";
            case "image/jpeg":
                return "jpg";
            case "image/gif":
                return "gif";
            case "image/webp":
                return "webp";
            default:
                return "bin";
        }
    }
}
