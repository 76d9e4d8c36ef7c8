// Stand-in for the app's server (http://api.example/app_api/ and http://images.example/): a local HTTP server reached as a proxy.
package apiserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.*;

/**
 * Answers http://api.example/app_api/ and serves images under http://images.example/ from memory, seeded
 * from data.json (system property apiserver.data). Binds 127.0.0.1 on a free port; reached as the JVM's http proxy.
 */
@SuppressWarnings("unchecked")
public final class ApiServer {
    public static final int SUCCESS = 200, UNAUTHORIZED = 401, REFUSED = 400;
    private static final String IMG = "http://images.example/", JSON = "application/json; charset=utf-8",
            TEXT = "text/plain; charset=utf-8";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(in -> {
        double d = in.nextDouble(); // whole numbers as Integer
        return d == (int) d ? (Number) (int) d : d;
    }).create();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>(); // "cfgselect"/"cfgar" -> rows
    private final Map<String, Integer> versions = new HashMap<>(), counts = new HashMap<>(); // table/type; path
    private final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>(); // token -> id; mobile -> sms code
    private final Map<String, String[]> files = new HashMap<>(); // path -> {type, bytes as ISO-8859-1}
    private final Map<String, Headers> heads = new HashMap<>();
    private final List<Map<String, Object>> scenics = new ArrayList<>();
    private final List<List<String>> likes = new ArrayList<>(); // [memberId, targetId]
    private List<Map<String, Object>> members, categories;
    private HttpServer server;

    public static ApiServer start() {
        try {
            ApiServer a = new ApiServer();
            Map<String, Object> d = a.gson.fromJson(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("apiserver.data", "stubs/server/data.json"))), UTF_8), Map.class);
            a.members = (List<Map<String, Object>>) d.get("members");
            a.categories = (List<Map<String, Object>>) d.get("categories");
            for (String t : new String[]{"cfgSelect", "cfgAr"}) {
                a.tables.put(t.toLowerCase(), new ArrayList<>());
                for (Map<String, Object> r : (List<Map<String, Object>>) d.get(t)) a.add(t, r);
            }
            for (Map<String, Object> l : (List<Map<String, Object>>) d.get("likes"))
                a.addLike((String) l.get("memberId"), (String) l.get("targetId"));
            for (Map.Entry<String, Object> e : ((Map<String, Object>) d.get("images")).entrySet())
                a.files.put(e.getKey(), new String[]{"image/png", png(Integer.parseInt(e.getValue().toString().substring(1), 16))});
            a.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            a.server.createContext("/", a::handle);
            a.server.start();
            return a;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port());
    }

    /** Stops listening; clears the proxy settings when they still point here. */
    public void stop() {
        if (("" + port()).equals(System.getProperty("http.proxyPort")) && "127.0.0.1".equals(System.getProperty("http.proxyHost"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.stop(0);
    }

    /** Adds a row (id, sortid and version filled in when absent); returns a copy of the stored row. */
    public Map<String, Object> addCfgSelect(Map<String, Object> row) {
        return add("cfgSelect", row);
    }

    /** As addCfgSelect, for CfgAR rows. */
    public Map<String, Object> addCfgAR(Map<String, Object> row) {
        return add("cfgAr", row);
    }

    /** Sets a type's version ("cfgSelect" or "cfgAr") and stamps it on that type's rows. */
    public synchronized void setVersion(String table, String type, int version) {
        versions.put(table(table) + "/" + type, version);
        for (Map<String, Object> r : tables.get(table(table))) if (type.equals(r.get("type"))) r.put("version", version);
    }

    public synchronized int version(String table, String type) {
        return versions.getOrDefault(table(table) + "/" + type, 0);
    }

    /** The guides kept by scenic/addNoAuth: {id, memberId, type1, scenicname, notice, pic}. */
    public synchronized List<Map<String, Object>> scenics() {
        return sorted(scenics, r -> true);
    }

    /** The member as {id, mobile, nickname, img}, or null. */
    public synchronized Map<String, Object> member(String id) {
        Map<String, Object> m = find("id", id);
        return m == null ? null : pub(m);
    }

    public synchronized void addLike(String memberId, String targetId) {
        likes.add(Arrays.asList(memberId, targetId));
    }

    /** Requests received for a path ("member/login", "/app_api/member/login", a full URL, or an image path). */
    public synchronized int requestCount(String path) {
        return counts.getOrDefault(key(path), 0);
    }

    /** A header of the last request to that path, or null. */
    public synchronized String lastHeader(String path, String name) {
        Headers h = heads.get(key(path));
        return h == null ? null : h.getFirst(name);
    }

    private static String key(String path) {
        return path.replaceFirst("\\?.*", "").replaceFirst("^(http://(api|images)\\.example)?/*(app_api/)?", "");
    }

    private static String table(String name) {
        String t = name.replace("_", "").toLowerCase();
        if (!t.matches("cfgselect|cfgar")) throw new IllegalArgumentException("unknown table: " + name);
        return t;
    }

    /** Adds a config row; it gets an id and the type's version when it has none, and may raise that version. */
    private synchronized Map<String, Object> add(String table, Map<String, Object> src) {
        Map<String, Object> r = gson.fromJson(gson.toJson(src), Map.class);
        String k = table(table) + "/" + r.get("type");
        int v = versions.getOrDefault(k, 0);
        r.putIfAbsent("id", newId());
        r.putIfAbsent("sortid", 0);
        r.putIfAbsent("version", Math.max(v, 1));
        versions.put(k, Math.max(v, ((Number) r.get("version")).intValue()));
        tables.get(table(table)).add(r);
        return new LinkedHashMap<>(r);
    }

    /** Copies of the rows that pass, by sortid. */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, Predicate<Map<String, Object>> f) {
        return rows.stream().filter(f).map(r -> (Map<String, Object>) new LinkedHashMap<>(r))
                .sorted(Comparator.comparingDouble(r -> ((Number) r.getOrDefault("sortid", 0)).doubleValue()))
                .collect(Collectors.toList());
    }

    private Map<String, Object> find(String field, String value) {
        for (Map<String, Object> m : members) if (value != null && value.equals(m.get(field))) return m;
        return null;
    }

    private static Map<String, Object> pub(Map<String, Object> m) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"id", "mobile", "nickname", "img"}) o.put(k, m.get(k));
        return o;
    }

    /** A new token (replacing the member's earlier one): the data of a LoginResult. */
    private Map<String, Object> signIn(Map<String, Object> m) {
        tokens.values().remove(m.get("id"));
        String t = String.format("%032x", new BigInteger(128, rnd));
        tokens.put(t, (String) m.get("id"));
        return map("systemuser", pub(m), "token", t);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> res(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> ok(Object data) {
        return res(SUCCESS, "操作成功", data);
    }

    private static Map<String, Object> no(String msg) {
        return res(REFUSED, msg, null);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String group(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            Headers h = ex.getRequestHeaders();
            String host = u.getHost(), path = u.getPath(), ct = String.valueOf(h.getFirst("Content-Type")), k = key(path);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
            synchronized (this) {
                counts.merge(k, 1, Integer::sum);
                heads.put(k, h);
                if ("images.example".equals(host)) {
                    String[] f = files.get(k);
                    if (f == null) send(ex, 404, TEXT, "not found");
                    else send(ex, 200, f[0], f[1].getBytes(ISO_8859_1));
                    return;
                }
                if (!"api.example".equals(host) || !path.startsWith("/app_api/")) {
                    send(ex, 404, TEXT, "unknown host " + host);
                    return;
                }
                Map<String, String> p = new HashMap<>();
                List<String[]> fs = new ArrayList<>(); // {filename, part type, bytes as ISO-8859-1}
                form(u.getRawQuery(), p);
                if (ct.startsWith("application/x-www-form-urlencoded")) form(body.toString("UTF-8"), p);
                if (ct.startsWith("multipart/")) {
                    for (String part : body.toString("ISO-8859-1").split(Pattern.quote("--" + ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1")))) {
                        int i = part.indexOf("\r\n\r\n");
                        if (i < 0) continue;
                        String head = part.substring(0, i), c = part.substring(i + 4, part.length() - 2);
                        String name = group(" name=\"([^\"]*)\"", head), fn = group("filename=\"([^\"]*)\"", head);
                        if (fn != null) fs.add(new String[]{fn, group("(?i)content-type: *(.*)", head), c});
                        else if (name != null) p.put(name, new String(c.getBytes(ISO_8859_1), UTF_8));
                    }
                }
                Map<String, Object> r = api(path.substring(9), p, fs, h.getFirst("Auth-Token"));
                send(ex, r == null ? 404 : 200, JSON, gson.toJson(r == null ? res(404, "接口不存在", null) : r));
            }
        } catch (RuntimeException e) {
            send(ex, 500, JSON, gson.toJson(res(500, "服务器错误:" + e, null)));
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s != null) for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            if (!kv.isEmpty()) p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
    }

    /** body: a String (sent as UTF-8) or bytes. */
    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] b = body instanceof String ? ((String) body).getBytes(UTF_8) : (byte[]) body;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }

    /** null for an unknown endpoint. */
    private Map<String, Object> api(String e, Map<String, String> p, List<String[]> fs, String token) {
        String mo = p.get("mobile") == null ? null : p.get("mobile").trim();
        List<String> like = Arrays.asList(p.get("memberId"), p.get("targetId"));
        Map<String, Object> m;
        switch (e) {
            case "smsLog/smsSend":
                if (empty(mo)) return no("手机号不能为空");
                codes.put(mo, String.format("%06d", rnd.nextInt(1000000)));
                return ok(codes.get(mo));
            case "member/register":
            case "member/forgotpwd":
                boolean reg = e.endsWith("register");
                if (empty(mo)) return no("手机号不能为空");
                if (empty(p.get("password"))) return no("密码不能为空");
                m = find("mobile", mo);
                if (reg == (m != null)) return no(reg ? "该手机号已注册" : "该手机号未注册");
                if (!codes.remove(mo, p.get("code"))) return no("验证码错误");
                if (reg) members.add(m = map("id", newId(), "mobile", mo, "nickname", empty(p.get("nickname")) ? mo : p.get("nickname"), "img", null));
                m.put("password", p.get("password"));
                return ok(signIn(m));
            case "member/login":
                m = find("mobile", mo);
                return m == null || !m.get("password").equals(p.get("password")) ? no("手机号或密码错误") : ok(signIn(m));
            case "systemUser/smsLogin":
                m = find("mobile", mo);
                return m == null ? no("该手机号未注册") : codes.remove(mo, p.get("code")) ? ok(signIn(m)) : no("验证码错误");
            case "member/view":
                m = find("id", tokens.get(token));
                return m == null ? res(UNAUTHORIZED, "请先登录", null) : ok(pub(m));
            case "member/editNoAuth":
                m = find("id", p.get("id"));
                if (m == null) return no("用户不存在");
                if (p.get("mobile") != null) {
                    Map<String, Object> o = find("mobile", p.get("mobile"));
                    if (o != null && o != m) return no("该手机号已被使用");
                    m.put("mobile", p.get("mobile"));
                }
                for (String k : new String[]{"nickname", "img"}) if (p.containsKey(k)) m.put(k, p.get(k));
                return ok(pub(m));
            case "file/uploadImage":
            case "file/uploadImages":
                if (fs.isEmpty()) return no("未收到上传的文件");
                List<String> urls = new ArrayList<>();
                for (String[] f : e.endsWith("s") ? fs : fs.subList(0, 1)) {
                    String c = f[2], fn = f[0].toLowerCase(), t = c.startsWith("\u0089PNG") ? "image/png"
                            : c.startsWith("\u00ff\u00d8") && c.length() > 2 ? "image/jpeg"
                            : c.startsWith("GIF") && c.length() > 3 ? "image/gif"
                            : c.startsWith("RI") && c.startsWith("WEBP", 8) ? "image/webp"
                            : f[1] != null && f[1].startsWith("image/") ? f[1]
                            : fn.endsWith(".png") ? "image/png" : fn.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                    String x = fn.replaceFirst(".*\\.([a-z0-9]{1,5})$|.*", "$1"), s = t.substring(t.indexOf('/') + 1);
                    String path = "upload/" + newId() + "." + (!x.isEmpty() ? x : s.equals("jpeg") ? "jpg" : s.matches("png|gif|webp") ? s : "bin");
                    files.put(path, new String[]{t, c});
                    urls.add(IMG + path);
                }
                return ok(String.join(",", urls));
            case "scenic/addNoAuth":
                m = map("id", newId());
                for (String f : new String[]{"memberId", "type1", "scenicname", "notice", "pic"}) {
                    if (empty(p.get(f))) return no("参数" + f + "不能为空");
                    m.put(f, p.get(f));
                }
                scenics.add(m);
                return ok(m.get("id"));
            case "cfgSelect/listByType":
            case "cfgAr/listByType":
            case "cfgSelect/findByType":
            case "cfgAr/findByType":
                String t = table(e.substring(0, e.indexOf('/'))), type = p.get("type");
                List<Map<String, Object>> rows = sorted(tables.get(t), r -> type != null && type.equals(r.get("type")));
                if (e.endsWith("findByType")) return ok(rows.isEmpty() ? null : rows.get(0));
                m = map("version", versions.getOrDefault(t + "/" + type, 0));
                if (!"1".equals(p.get("versionOnly"))) m.put(t.equals("cfgar") ? "ars" : "selects", rows);
                return ok(m);
            case "category/list":
                return ok(sorted(categories, r -> true));
            case "like/isExisted":
                return ok(likes.contains(like) ? 1 : 0);
            case "like/del":
                int n = likes.size();
                likes.removeIf(like::equals);
                return ok(n - likes.size());
            default:
                return null;
        }
    }

    /** A 72x128 PNG of one RGB colour, as ISO-8859-1 text. */
    private static String png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), png = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] line = new byte[217];
            for (int x = 1; x < 217; x++) line[x] = (byte) (rgb >> 16 - (x - 1) % 3 * 8);
            for (int y = 0; y < 128; y++) z.write(line);
        }
        DataOutputStream o = new DataOutputStream(png);
        o.write(new byte[]{-119, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(72).putInt(128).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(o, "IDAT", raw.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return png.toString("ISO-8859-1");
    }

    private static void chunk(DataOutputStream o, String type, byte[] d) throws IOException {
        CRC32 c = new CRC32();
        c.update(type.getBytes(ISO_8859_1));
        c.update(d);
        o.writeInt(d.length);
        o.writeBytes(type);
        o.write(d);
        o.writeInt((int) c.getValue());
    }
}
