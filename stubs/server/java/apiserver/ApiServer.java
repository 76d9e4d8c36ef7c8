// Stand-in for the app's server (https://api.example/app_api/ and http://images.example/): a local HTTP(S) server reached as a proxy.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers https://api.example/app_api/ and serves images under http://images.example/ from memory, seeded
 * from data.json (system property apiserver.data). Binds 127.0.0.1 on free ports; reached as the JVM's http proxy
 * and, for https, as its https proxy: CONNECT api.example:443 is joined to an HTTPS server whose key for api.example
 * (and the trust store the tests' JVM is given) build-android.sh makes with keytool.
 */
@SuppressWarnings("unchecked")
public final class ApiServer {
    public static final int SUCCESS = 200;
    public static final int UNAUTHORIZED = 401;
    public static final int REFUSED = 400;
    private static final String IMAGE_HOST = "http://images.example/";
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String TEXT_TYPE = "text/plain; charset=utf-8";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().setObjectToNumberStrategy(reader -> {
        double number = reader.nextDouble(); // whole numbers as Integer
        return number == (int) number ? (Number) (int) number : number;
    }).create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>(); // "cfgselect"/"cfgar" -> rows
    private final Map<String, Integer> versions = new HashMap<>(); // table/type
    private final Map<String, Integer> requestCounts = new HashMap<>(); // path
    private final Map<String, String> tokens = new HashMap<>(); // token -> id
    private final Map<String, String> smsCodes = new HashMap<>(); // mobile -> sms code
    private final Map<String, String[]> storedFiles = new HashMap<>(); // path -> {type, bytes as ISO-8859-1}
    private final Map<String, Headers> lastHeaders = new HashMap<>();
    private final Map<String, Boolean> lastOverTls = new HashMap<>();
    private final List<Map<String, Object>> scenics = new ArrayList<>();
    private final List<List<String>> likes = new ArrayList<>(); // [memberId, targetId]
    private List<Map<String, Object>> members;
    private List<Map<String, Object>> categories;
    private HttpServer server;
    private HttpsServer httpsServer;
    private ServerSocket tunnelServer;

    public static ApiServer start() {
        try {
            ApiServer apiServer = new ApiServer();
            Map<String, Object> data = apiServer.gson.fromJson(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("apiserver.data", "stubs/server/data.json"))), UTF_8), Map.class);
            apiServer.members = (List<Map<String, Object>>) data.get("members");
            apiServer.categories = (List<Map<String, Object>>) data.get("categories");
            for (String table : new String[]{"cfgSelect", "cfgAr"}) {
                apiServer.tables.put(table.toLowerCase(), new ArrayList<>());
                for (Map<String, Object> row : (List<Map<String, Object>>) data.get(table)) {
                    apiServer.addRow(table, row);
                }
            }
            for (Map<String, Object> like : (List<Map<String, Object>>) data.get("likes")) {
                apiServer.addLike((String) like.get("memberId"), (String) like.get("targetId"));
            }
            for (Map.Entry<String, Object> image : ((Map<String, Object>) data.get("images")).entrySet()) {
                apiServer.storedFiles.put(image.getKey(), new String[]{"image/png", solidPng(Integer.parseInt(image.getValue().toString().substring(1), 16))});
            }
            apiServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            apiServer.server.createContext("/", apiServer::handle);
            apiServer.server.start();
            apiServer.httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            apiServer.httpsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            apiServer.httpsServer.createContext("/", apiServer::handle);
            apiServer.httpsServer.start();
            apiServer.tunnelServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread tunnels = new Thread(apiServer::acceptTunnels, "apiserver-tunnels");
            tunnels.setDaemon(true);
            tunnels.start();
            return apiServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The key for api.example that build-android.sh makes (system property apiserver.keystore). */
    private static SSLContext tlsContext() throws IOException {
        try (InputStream input = Files.newInputStream(Paths.get(System.getProperty("apiserver.keystore", "target/apiserver-key.p12")))) {
            char[] password = "apiserver".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(input, password);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
            return sslContext;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The https proxy: each connection is a tunnel of its own. */
    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = tunnelServer.accept();
                new Thread(() -> tunnel(client)).start();
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    /** Answers CONNECT api.example:443 and relays the bytes both ways to the HTTPS server; refuses other hosts. */
    private void tunnel(Socket client) {
        try (Socket clientSocket = client) {
            InputStream clientInput = clientSocket.getInputStream();
            StringBuilder requestHead = new StringBuilder();
            while (!requestHead.toString().endsWith("\r\n\r\n")) {
                int nextByte = clientInput.read();
                if (nextByte < 0) {
                    return;
                }
                requestHead.append((char) nextByte);
            }
            if (!requestHead.toString().startsWith("CONNECT api.example:443 ")) {
                clientSocket.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes(ISO_8859_1));
                return;
            }
            try (Socket serverSocket = new Socket("127.0.0.1", httpsServer.getAddress().getPort())) {
                clientSocket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                Thread upstream = new Thread(() -> {
                    try {
                        clientInput.transferTo(serverSocket.getOutputStream());
                        serverSocket.shutdownOutput();
                    } catch (IOException e) {
                        // the other side closed
                    }
                });
                upstream.start();
                serverSocket.getInputStream().transferTo(clientSocket.getOutputStream());
            }
        } catch (IOException e) {
            // the other side closed
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + tunnelServer.getLocalPort());
    }

    /** Stops listening; clears the http proxy settings when they still point here (https ones then reach a closed port). */
    public void stop() throws IOException {
        if (("" + port()).equals(System.getProperty("http.proxyPort")) && "127.0.0.1".equals(System.getProperty("http.proxyHost"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        tunnelServer.close();
        httpsServer.stop(0);
        server.stop(0);
    }

    /** Adds a row (id, sortid and version filled in when absent); returns a copy of the stored row. */
    public Map<String, Object> addCfgSelect(Map<String, Object> row) {
        return addRow("cfgSelect", row);
    }

    /** As addCfgSelect, for CfgAR rows. */
    public Map<String, Object> addCfgAR(Map<String, Object> row) {
        return addRow("cfgAr", row);
    }

    /** Sets a type's version ("cfgSelect" or "cfgAr") and stamps it on that type's rows. */
    public synchronized void setVersion(String table, String type, int version) {
        versions.put(tableName(table) + "/" + type, version);
        for (Map<String, Object> row : tables.get(tableName(table))) {
            if (type.equals(row.get("type"))) {
                row.put("version", version);
            }
        }
    }

    public synchronized int version(String table, String type) {
        return versions.getOrDefault(tableName(table) + "/" + type, 0);
    }

    /** The guides kept by scenic/addNoAuth: {id, memberId, type1, scenicname, notice, pic}. */
    public synchronized List<Map<String, Object>> scenics() {
        return sortedCopies(scenics, row -> true);
    }

    /** The member as {id, mobile, nickname, img}, or null. */
    public synchronized Map<String, Object> member(String id) {
        Map<String, Object> member = findMember("id", id);
        return member == null ? null : publicFields(member);
    }

    public synchronized void addLike(String memberId, String targetId) {
        likes.add(Arrays.asList(memberId, targetId));
    }

    /** Requests received for a path ("member/login", "/app_api/member/login", a full URL, or an image path). */
    public synchronized int requestCount(String path) {
        return requestCounts.getOrDefault(pathKey(path), 0);
    }

    /** A header of the last request to that path, or null. */
    public synchronized String lastHeader(String path, String name) {
        Headers headers = lastHeaders.get(pathKey(path));
        return headers == null ? null : headers.getFirst(name);
    }

    /** Whether the last request to that path came over TLS. */
    public synchronized boolean lastOverTls(String path) {
        return lastOverTls.getOrDefault(pathKey(path), false);
    }

    private static String pathKey(String path) {
        return path.replaceFirst("\\?.*", "").replaceFirst("^(https?://(api|images)\\.example)?/*(app_api/)?", "");
    }

    private static String tableName(String name) {
        String normalized = name.replace("_", "").toLowerCase();
        if (!normalized.matches("cfgselect|cfgar")) {
            throw new IllegalArgumentException("unknown table: " + name);
        }
        return normalized;
    }

    /** Adds a config row; it gets an id and the type's version when it has none, and may raise that version. */
    private synchronized Map<String, Object> addRow(String table, Map<String, Object> source) {
        Map<String, Object> row = gson.fromJson(gson.toJson(source), Map.class);
        String versionKey = tableName(table) + "/" + row.get("type");
        int currentVersion = versions.getOrDefault(versionKey, 0);
        row.putIfAbsent("id", newId());
        row.putIfAbsent("sortid", 0);
        row.putIfAbsent("version", Math.max(currentVersion, 1));
        versions.put(versionKey, Math.max(currentVersion, ((Number) row.get("version")).intValue()));
        tables.get(tableName(table)).add(row);
        return new LinkedHashMap<>(row);
    }

    /** Copies of the rows that pass, by sortid. */
    private static List<Map<String, Object>> sortedCopies(List<Map<String, Object>> rows, Predicate<Map<String, Object>> filter) {
        return rows.stream().filter(filter).map(row -> (Map<String, Object>) new LinkedHashMap<>(row))
                .sorted(Comparator.comparingDouble(row -> ((Number) row.getOrDefault("sortid", 0)).doubleValue()))
                .collect(Collectors.toList());
    }

    private Map<String, Object> findMember(String field, String value) {
        for (Map<String, Object> member : members) {
            if (value != null && value.equals(member.get(field))) {
                return member;
            }
        }
        return null;
    }

    private static Map<String, Object> publicFields(Map<String, Object> member) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String field : new String[]{"id", "mobile", "nickname", "img"}) {
            fields.put(field, member.get(field));
        }
        return fields;
    }

    /** A new token (replacing the member's earlier one): the data of a LoginResult. */
    private Map<String, Object> signIn(Map<String, Object> member) {
        tokens.values().remove(member.get("id"));
        String token = String.format("%032x", new BigInteger(128, random));
        tokens.put(token, (String) member.get("id"));
        return map("systemuser", publicFields(member), "token", token);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> orderedMap = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            orderedMap.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return orderedMap;
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        return map("code", code, "msg", message, "data", data);
    }

    private static Map<String, Object> success(Object data) {
        return result(SUCCESS, "操作成功", data);
    }

    private static Map<String, Object> refused(String message) {
        return result(REFUSED, message, null);
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String firstGroup(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            Headers requestHeaders = exchange.getRequestHeaders();
            String host = uri.getHost() != null ? uri.getHost() : requestHeaders.getFirst("Host"); // relative over the tunnel
            String path = uri.getPath();
            String contentType = String.valueOf(requestHeaders.getFirst("Content-Type"));
            String requestKey = pathKey(path);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int bytesRead; (bytesRead = exchange.getRequestBody().read(buffer)) > 0; ) {
                body.write(buffer, 0, bytesRead);
            }
            synchronized (this) {
                requestCounts.merge(requestKey, 1, Integer::sum);
                lastHeaders.put(requestKey, requestHeaders);
                lastOverTls.put(requestKey, exchange instanceof HttpsExchange);
                if ("images.example".equals(host)) {
                    String[] file = storedFiles.get(requestKey);
                    if (file == null) {
                        send(exchange, 404, TEXT_TYPE, "not found");
                    } else {
                        send(exchange, 200, file[0], file[1].getBytes(ISO_8859_1));
                    }
                    return;
                }
                if (!"api.example".equals(host) || !path.startsWith("/app_api/")) {
                    send(exchange, 404, TEXT_TYPE, "unknown host " + host);
                    return;
                }
                Map<String, String> params = new HashMap<>();
                List<String[]> uploadedFiles = new ArrayList<>(); // {filename, part type, bytes as ISO-8859-1}
                parseForm(uri.getRawQuery(), params);
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(body.toString("UTF-8"), params);
                }
                if (contentType.startsWith("multipart/")) {
                    for (String part : body.toString("ISO-8859-1").split(Pattern.quote("--" + contentType.replaceFirst(".*boundary=\"?([^\";]+).*", "$1")))) {
                        int headerEnd = part.indexOf("\r\n\r\n");
                        if (headerEnd < 0) {
                            continue;
                        }
                        String partHeader = part.substring(0, headerEnd);
                        String content = part.substring(headerEnd + 4, part.length() - 2);
                        String name = firstGroup(" name=\"([^\"]*)\"", partHeader);
                        String fileName = firstGroup("filename=\"([^\"]*)\"", partHeader);
                        if (fileName != null) {
                            uploadedFiles.add(new String[]{fileName, firstGroup("(?i)content-type: *(.*)", partHeader), content});
                        } else if (name != null) {
                            params.put(name, new String(content.getBytes(ISO_8859_1), UTF_8));
                        }
                    }
                }
                Map<String, Object> response = answer(path.substring(9), params, uploadedFiles, requestHeaders.getFirst("Auth-Token"));
                send(exchange, response == null ? 404 : 200, JSON_TYPE, gson.toJson(response == null ? result(404, "接口不存在", null) : response));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, JSON_TYPE, gson.toJson(result(500, "服务器错误:" + e, null)));
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String encoded, Map<String, String> params) throws IOException {
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                if (!pair.isEmpty()) {
                    params.put(URLDecoder.decode(nameAndValue[0], "UTF-8"), nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], "UTF-8") : "");
                }
            }
        }
    }

    /** body: a String (sent as UTF-8) or bytes. */
    private static void send(HttpExchange exchange, int status, String type, Object body) throws IOException {
        byte[] bytes = body instanceof String ? ((String) body).getBytes(UTF_8) : (byte[]) body;
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** null for an unknown endpoint. */
    private Map<String, Object> answer(String endpoint, Map<String, String> params, List<String[]> uploadedFiles, String token) {
        String mobile = params.get("mobile") == null ? null : params.get("mobile").trim();
        List<String> like = Arrays.asList(params.get("memberId"), params.get("targetId"));
        Map<String, Object> member;
        switch (endpoint) {
            case "smsLog/smsSend":
                if (empty(mobile)) {
                    return refused("手机号不能为空");
                }
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return success(smsCodes.get(mobile));
            case "member/register":
            case "member/forgotpwd":
                boolean registering = endpoint.endsWith("register");
                if (empty(mobile)) {
                    return refused("手机号不能为空");
                }
                if (empty(params.get("password"))) {
                    return refused("密码不能为空");
                }
                member = findMember("mobile", mobile);
                if (registering == (member != null)) {
                    return refused(registering ? "该手机号已注册" : "该手机号未注册");
                }
                if (!smsCodes.remove(mobile, params.get("code"))) {
                    return refused("验证码错误");
                }
                if (registering) {
                    member = map("id", newId(), "mobile", mobile, "nickname", empty(params.get("nickname")) ? mobile : params.get("nickname"), "img", null);
                    members.add(member);
                }
                member.put("password", params.get("password"));
                return success(signIn(member));
            case "member/login":
                member = findMember("mobile", mobile);
                return member == null || !member.get("password").equals(params.get("password")) ? refused("手机号或密码错误") : success(signIn(member));
            case "systemUser/smsLogin":
                member = findMember("mobile", mobile);
                return member == null ? refused("该手机号未注册") : smsCodes.remove(mobile, params.get("code")) ? success(signIn(member)) : refused("验证码错误");
            case "member/view":
                member = findMember("id", tokens.get(token));
                return member == null ? result(UNAUTHORIZED, "请先登录", null) : success(publicFields(member));
            case "member/editNoAuth":
                member = findMember("id", params.get("id"));
                if (member == null) {
                    return refused("用户不存在");
                }
                if (params.get("mobile") != null) {
                    Map<String, Object> otherMember = findMember("mobile", params.get("mobile"));
                    if (otherMember != null && otherMember != member) {
                        return refused("该手机号已被使用");
                    }
                    member.put("mobile", params.get("mobile"));
                }
                for (String field : new String[]{"nickname", "img"}) {
                    if (params.containsKey(field)) {
                        member.put(field, params.get(field));
                    }
                }
                return success(publicFields(member));
            case "file/uploadImage":
            case "file/uploadImages":
                if (uploadedFiles.isEmpty()) {
                    return refused("未收到上传的文件");
                }
                List<String> urls = new ArrayList<>();
                for (String[] uploadedFile : endpoint.endsWith("s") ? uploadedFiles : uploadedFiles.subList(0, 1)) {
                    String content = uploadedFile[2];
                    String fileName = uploadedFile[0].toLowerCase();
                    String contentType = content.startsWith("\u0089PNG") ? "image/png"
                            : content.startsWith("\u00ff\u00d8") && content.length() > 2 ? "image/jpeg"
                            : content.startsWith("GIF") && content.length() > 3 ? "image/gif"
                            : content.startsWith("RI") && content.startsWith("WEBP", 8) ? "image/webp"
                            : uploadedFile[1] != null && uploadedFile[1].startsWith("image/") ? uploadedFile[1]
                            : fileName.endsWith(".png") ? "image/png" : fileName.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                    String extension = fileName.replaceFirst(".*\\.([a-z0-9]{1,5})$|.*", "$1");
                    String subtype = contentType.substring(contentType.indexOf('/') + 1);
                    String path = "upload/" + newId() + "." + (!extension.isEmpty() ? extension : subtype.equals("jpeg") ? "jpg" : subtype.matches("png|gif|webp") ? subtype : "bin");
                    storedFiles.put(path, new String[]{contentType, content});
                    urls.add(IMAGE_HOST + path);
                }
                return success(String.join(",", urls));
            case "scenic/addNoAuth":
                Map<String, Object> scenic = map("id", newId());
                for (String field : new String[]{"memberId", "type1", "scenicname", "notice", "pic"}) {
                    if (empty(params.get(field))) {
                        return refused("参数" + field + "不能为空");
                    }
                    scenic.put(field, params.get(field));
                }
                scenics.add(scenic);
                return success(scenic.get("id"));
            case "cfgSelect/listByType":
            case "cfgAr/listByType":
            case "cfgSelect/findByType":
            case "cfgAr/findByType":
                String table = tableName(endpoint.substring(0, endpoint.indexOf('/')));
                String type = params.get("type");
                List<Map<String, Object>> rows = sortedCopies(tables.get(table), row -> type != null && type.equals(row.get("type")));
                if (endpoint.endsWith("findByType")) {
                    return success(rows.isEmpty() ? null : rows.get(0));
                }
                Map<String, Object> listing = map("version", versions.getOrDefault(table + "/" + type, 0));
                if (!"1".equals(params.get("versionOnly"))) {
                    listing.put(table.equals("cfgar") ? "ars" : "selects", rows);
                }
                return success(listing);
            case "category/list":
                return success(sortedCopies(categories, row -> true));
            case "like/isExisted":
                return success(likes.contains(like) ? 1 : 0);
            case "like/del":
                int likesBefore = likes.size();
                likes.removeIf(like::equals);
                return success(likesBefore - likes.size());
            default:
                return null;
        }
    }

    /** A 72x128 PNG of one RGB colour, as ISO-8859-1 text. */
    private static String solidPng(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        ByteArrayOutputStream pngBytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
            byte[] line = new byte[217];
            for (int i = 1; i < 217; i++) {
                line[i] = (byte) (rgb >> 16 - (i - 1) % 3 * 8);
            }
            for (int row = 0; row < 128; row++) {
                deflater.write(line);
            }
        }
        DataOutputStream output = new DataOutputStream(pngBytes);
        output.write(new byte[]{-119, 'P', 'N', 'G', 13, 10, 26, 10});
        writeChunk(output, "IHDR", ByteBuffer.allocate(13).putInt(72).putInt(128).put(new byte[]{8, 2, 0, 0, 0}).array());
        writeChunk(output, "IDAT", raw.toByteArray());
        writeChunk(output, "IEND", new byte[0]);
        return pngBytes.toString("ISO-8859-1");
    }

    private static void writeChunk(DataOutputStream output, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        output.writeInt(data.length);
        output.writeBytes(type);
        output.write(data);
        output.writeInt((int) crc.getValue());
    }
}
