// Stand-in for the app's server (http://api.example/app_api/): the in-memory store, seeded from data.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Holds every row the server answers from. Callers lock the instance around each use. */
final class Store {

    static final String SELECT = "cfgSelect";
    static final String AR = "cfgAr";

    /** A stored file served under http://images.example/. */
    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final List<Map<String, Object>> members = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();       // token -> member id
    final Map<String, String> smsCodes = new HashMap<>();     // mobile -> last issued code
    final List<Map<String, Object>> cfgSelects = new ArrayList<>();
    final List<Map<String, Object>> cfgArs = new ArrayList<>();
    final List<Map<String, Object>> categories = new ArrayList<>();
    final List<Map<String, Object>> scenics = new ArrayList<>();
    final List<String[]> likes = new ArrayList<>();           // {memberId, targetId}
    final Map<String, Integer> versions = new HashMap<>();    // table + "/" + type -> version
    final Map<String, StoredFile> files = new HashMap<>();    // path -> file

    private final SecureRandom random = new SecureRandom();

    @SuppressWarnings("unchecked")
    void load(Path file) throws IOException {
        Map<String, Object> root;
        try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            root = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        root = (Map<String, Object>) normalize(root);
        for (Map<String, Object> m : rows(root, "members")) {
            members.add(m);
        }
        for (Map<String, Object> row : rows(root, "cfgSelect")) {
            addConfigRow(SELECT, row);
        }
        for (Map<String, Object> row : rows(root, "cfgAr")) {
            addConfigRow(AR, row);
        }
        for (Map<String, Object> row : rows(root, "categories")) {
            categories.add(row);
        }
        for (Map<String, Object> like : rows(root, "likes")) {
            likes.add(new String[]{str(like.get("memberId")), str(like.get("targetId"))});
        }
        Object images = root.get("images");
        if (images instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) images).entrySet()) {
                int rgb = Integer.parseInt(str(e.getValue()).replace("#", ""), 16);
                files.put(e.getKey(), new StoredFile("image/png", solidPng(rgb, 72, 128)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> root, String key) {
        Object list = root.get(key);
        List<Map<String, Object>> out = new ArrayList<>();
        if (list instanceof List) {
            for (Object o : (List<Object>) list) {
                out.add(new LinkedHashMap<>((Map<String, Object>) o));
            }
        }
        return out;
    }

    /** Gson reads every JSON number as a Double; whole numbers become Integer or Long. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE ? (Object) (int) d : (Object) (long) d;
            }
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                out.put(e.getKey(), normalize(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                out.add(normalize(o));
            }
            return out;
        }
        return value;
    }

    // ---- config tables (cfgSelect / cfgAr) ----

    static String table(String name) {
        String n = name.replace("_", "").toLowerCase();
        if (n.equals("cfgselect")) {
            return SELECT;
        }
        if (n.equals("cfgar")) {
            return AR;
        }
        throw new IllegalArgumentException("unknown table: " + name);
    }

    List<Map<String, Object>> configRows(String table) {
        return SELECT.equals(table) ? cfgSelects : cfgArs;
    }

    int version(String table, String type) {
        Integer v = versions.get(table + "/" + type);
        return v == null ? 0 : v;
    }

    /** Adds a row; it gets an id and the type's version when it has none, and may raise that version. */
    Map<String, Object> addConfigRow(String table, Map<String, Object> source) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : source.entrySet()) {
            row.put(e.getKey(), normalize(e.getValue()));
        }
        String type = str(row.get("type"));
        if (row.get("id") == null) {
            row.put("id", newId());
        }
        if (row.get("sortid") == null) {
            row.put("sortid", 0);
        }
        int current = version(table, type);
        if (row.get("version") == null) {
            row.put("version", Math.max(current, 1));
        }
        int rowVersion = ((Number) row.get("version")).intValue();
        versions.put(table + "/" + type, Math.max(current, rowVersion));
        configRows(table).add(row);
        return copy(row);
    }

    /** Sets the type's version and stamps it on every row of that type. */
    void setVersion(String table, String type, int version) {
        versions.put(table + "/" + type, version);
        for (Map<String, Object> row : configRows(table)) {
            if (type.equals(row.get("type"))) {
                row.put("version", version);
            }
        }
    }

    /** The type's rows by sortid ascending (copies). */
    List<Map<String, Object>> rowsByType(String table, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : configRows(table)) {
            if (type != null && type.equals(row.get("type"))) {
                out.add(copy(row));
            }
        }
        sortBySortid(out);
        return out;
    }

    static void sortBySortid(List<Map<String, Object>> rows) {
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(num(a.get("sortid")), num(b.get("sortid")));
            }
        });
    }

    // ---- members ----

    Map<String, Object> memberById(String id) {
        for (Map<String, Object> m : members) {
            if (id != null && id.equals(str(m.get("id")))) {
                return m;
            }
        }
        return null;
    }

    Map<String, Object> memberByMobile(String mobile) {
        for (Map<String, Object> m : members) {
            if (mobile != null && mobile.equals(str(m.get("mobile")))) {
                return m;
            }
        }
        return null;
    }

    /** The member as SystemUser {id, mobile, nickname, img}, without the password. */
    static Map<String, Object> publicView(Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", m.get("id"));
        out.put("mobile", m.get("mobile"));
        out.put("nickname", m.get("nickname"));
        out.put("img", m.get("img"));
        return out;
    }

    /** Issues a new token for the member (replacing its earlier one); data of a LoginResult. */
    Map<String, Object> signIn(Map<String, Object> member) {
        String id = str(member.get("id"));
        tokens.values().removeIf(id::equals);
        String token = newToken();
        tokens.put(token, id);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("systemuser", publicView(member));
        out.put("token", token);
        return out;
    }

    String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** True when code is the last one issued for mobile; a matching code is used up. */
    boolean useSmsCode(String mobile, String code) {
        String issued = smsCodes.get(mobile);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    // ---- helpers ----

    String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static Map<String, Object> copy(Map<String, Object> row) {
        return row == null ? null : new LinkedHashMap<>(row);
    }

    static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static double num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? 0 : Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A width x height PNG of one RGB colour. */
    static byte[] solidPng(int rgb, int width, int height) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] line = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    line[1 + x * 3] = (byte) (rgb >> 16);
                    line[2 + x * 3] = (byte) (rgb >> 8);
                    line[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    z.write(line);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
