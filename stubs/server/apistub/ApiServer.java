// Stand-in for the app's API server: login, messages, products, data packages, play infos, extract tests and
// daily training, in memory on 127.0.0.1, and the video and timetable pages from its data folder.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {
    private static final String DATA = "stubs/server/data";
    private static final String HOME_PRODUCT = "GAOJIJIANYAN"; // the app's own product, left out of /products
    private static final String[] PRODUCT_FIELDS = {"productType", "productCnName", "productServerPort", "guestUserName",
            "guestPassword", "newsModuleEnable", "circleModuelEnable", "teachcastEnable"};
    private static final Gson GSON = new Gson();

    private final JsonArray users = read("users.json");
    private final JsonArray messages = read("messages.json");
    private final JsonArray products = read("products.json");
    private final List<Map<String, Object>> playInfos = new ArrayList<Map<String, Object>>();
    private final Map<String, JsonArray> tests = new HashMap<String, JsonArray>();
    private HttpServer server;

    public static ApiServer start() {
        final ApiServer api = new ApiServer();
        try {
            api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                api.serve(ex);
            }
        });
        api.server.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addMessage(String product, String user, int type, String title, String content, long insertDate) {
        int id = 0;
        for (JsonElement e : messages) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject m = new JsonObject();
        m.addProperty("id", id + 1);
        m.addProperty("product", product);
        m.addProperty("user", user);
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("insertDate", insertDate);
        messages.add(m);
    }

    public synchronized List<Map<String, Object>> getPlayInfos() {
        return new ArrayList<Map<String, Object>>(playInfos);
    }

    private void serve(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath().substring(1);
        boolean page = path.matches("video|timetable");
        Object out;
        synchronized (this) {
            out = page ? Files.readAllBytes(Paths.get(DATA, path + ".html")) : answer(path, params(ex.getRequestURI().getRawQuery()), body);
        }
        boolean raw = out instanceof byte[];
        byte[] bytes = raw ? (byte[]) out : out == null ? new byte[0] : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : raw ? "application/zip" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // One case per endpoint: a JsonElement is sent as JSON, a byte[] as a zip, null as 404.
    private Object answer(String path, Map<String, String> q, String body) throws IOException {
        JsonObject p;
        switch (path) {
            case "login":
                return login(params(body));
            case "messages":
                return messages(q.get("product"), q.get("user"));
            case "topicrole":
                JsonObject u = find(users, "username", q.get("user")), role = new JsonObject();
                if (u != null) role.add("99", u.get("shareCount"));
                return role;
            case "products":
                JsonArray list = new JsonArray();
                for (JsonElement e : products) {
                    if (!HOME_PRODUCT.equals(str(e.getAsJsonObject(), "productType"))) list.add(product(e.getAsJsonObject()));
                }
                return list;
            case "product":
                p = find(products, "productType", q.get("type"));
                return p == null ? null : product(p);
            case "version":
                p = find(products, "productType", q.get("product"));
                return p == null ? null : p.get("dataVersion");
            case "package":
                p = find(products, "productType", q.get("product"));
                return p == null ? null : zip(p);
            case "playinfo":
                List<Map<String, Object>> infos = GSON.fromJson(body, new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                if (infos != null) playInfos.addAll(infos);
                return code(0, null);
            case "extract":
                JsonArray picked = new JsonArray();
                for (JsonElement e : topics(q.get("product"))) {
                    if (str(e.getAsJsonObject(), "chapterId").equals(q.get("chapterId"))) picked.add(e);
                }
                JsonObject info = new JsonObject(), test = new JsonObject();
                test.addProperty("testId", newTest("E", picked));
                info.add("test", test);
                info.add("questions", picked);
                return info;
            case "daily":
                JsonObject item = new JsonObject();
                item.addProperty("testId", "D" + LocalDate.now());
                item.addProperty("title", "每日一练");
                item.addProperty("duration", 10);
                JsonArray items = new JsonArray();
                items.add(item);
                return items;
            case "daily/topics":
                // the day's three topics, a different run of the product's topics each day
                JsonArray all = topics(q.get("product")), day = new JsonArray();
                for (int i = 0; i < Math.min(3, all.size()); i++) day.add(all.get((LocalDate.now().getDayOfYear() + i) % all.size()));
                tests.put(q.get("testId"), day);
                return day;
            case "extract/submit":
            case "daily/submit":
                return submit(params(body));
            case "extract/review":
                return tests.get(q.get("testId"));
            default:
                return null;
        }
    }

    private String newTest(String prefix, JsonArray questions) {
        String id = prefix + (tests.size() + 1);
        tests.put(id, questions);
        return id;
    }

    private JsonArray topics(String product) throws IOException {
        JsonObject p = find(products, "productType", product);
        return p == null ? new JsonArray() : new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get(str(p, "dataDir"), "topics.json")), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    // Scores "topicId:answer,..." against the test's keys and keeps the answers for its review.
    private JsonObject submit(Map<String, String> f) {
        JsonArray questions = tests.get(f.get("testId"));
        if (questions == null) return code(0, "没有这次测试");
        Map<String, String> answers = new HashMap<String, String>();
        for (String a : f.get("answers").split(",")) {
            if (a.contains(":")) answers.put(a.substring(0, a.indexOf(':')), a.substring(a.indexOf(':') + 1));
        }
        int right = 0;
        for (JsonElement e : questions) {
            JsonObject t = e.getAsJsonObject();
            String answer = answers.get(str(t, "id"));
            t.addProperty("userAnswer", answer);
            if (str(t, "answer").equals(answer)) right++;
        }
        JsonObject r = code(1, null);
        r.addProperty("score", questions.size() == 0 ? 0 : right * 100 / questions.size());
        return r;
    }

    private JsonObject login(Map<String, String> f) {
        JsonObject u = find(users, "phone", f.get("phone"));
        if (u == null || !str(u, "password").equals(f.get("password"))) return code(1, "手机号或密码错误");
        if (u.has("auditionEnd") && LocalDate.parse(str(u, "auditionEnd")).isBefore(LocalDate.now())) {
            return code(2, "试用账号已到期");
        }
        String held = str(u, "device");
        if (held != null && !held.equals(f.get("device"))) return code(3, "账号已在其他设备登录");
        u.addProperty("device", f.get("device"));
        JsonObject user = pick(u, "userId", "username", "nickName", "qq", "key", "img"), r = code(0, "登录成功");
        user.add("phoneNum", u.get("phone"));
        r.add("user", user);
        return r;
    }

    private JsonArray messages(String product, String user) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            String to = str(m, "user");
            if (!str(m, "product").equals(product) || to != null && !to.equals(user)) continue;
            JsonObject o = pick(m, "id", "type", "title", "content");
            o.addProperty("insertDate", m.has("insertDate") ? m.get("insertDate").getAsLong()
                    : now - m.get("daysAgo").getAsLong() * 86400000L);
            o.addProperty("readCount", 0);
            list.add(o);
        }
        return list;
    }

    private static JsonObject product(JsonObject p) {
        JsonObject o = pick(p, PRODUCT_FIELDS);
        o.addProperty("videoModuleEnable", false);
        return o;
    }

    // The data package: the product's question files plus a generated version file.
    private static byte[] zip(JsonObject p) throws IOException {
        String version = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<everstar version=\"" + str(p, "dataVersion")
                + "\" name=\"" + str(p, "productCnName") + "\" />\n";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String name : new String[]{"chapterinfo.xml", "topics.json", "everstarversion.xml"}) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(name.startsWith("everstar") ? version.getBytes(StandardCharsets.UTF_8)
                    : Files.readAllBytes(Paths.get(str(p, "dataDir"), name)));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static JsonObject code(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        if (message != null) r.addProperty("message", message);
        return r;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> params(String s) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static JsonArray read(String name) {
        try (Reader r = Files.newBufferedReader(Paths.get(DATA, name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
