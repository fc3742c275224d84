// Stand-in for the app's backend (not to be had): a small JDK HTTP server on 127.0.0.1 that answers the
// paths com.app.core.api.ApiService calls, on in-memory state seeded from stubs/backend/seed.json.
// Start it alone with: mvn -q exec:java -Dexec.mainClass=backend.StandInServer (port: -Dserver.port, 8080).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * The server: HTTP plumbing, the answer envelope {code, status, message, data}, sessions and the
 * routes. The state lives in {@link Store}; the routes of each area are registered by
 * AccountRoutes, FeedRoutes, SocialRoutes, WalletRoutes and AdvertRoutes.
 */
public class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Codes in the answer's body, as the app reads them. */
    static final int OK = 200, UNAUTHORIZED = 401, EXPIRED = 402, NOT_FOUND = 404, OTHER_DEVICE = 406,
            REPAIR = 407, BAD = 422;
    public static final long TOKEN_TTL_MILLIS = 30L * 24 * 3600 * 1000;
    /** A login code is good for this long after it was sent. */
    static final long CODE_TTL_MILLIS = 5L * 60 * 1000;
    /** The server's days start at midnight here (one sign-in a day, daily tasks). */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private final HttpServer http;
    final JsonObject seed;
    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    /** GET paths answered with a file or a page rather than the JSON envelope. */
    private final Map<String, FileRoute> files = new HashMap<>();
    private final Map<String, FileRoute> filePrefixes = new LinkedHashMap<>();
    /** token → session; the newest login of a user replaces its older sessions. */
    final Map<String, Session> sessions = new HashMap<>();
    /** phone → the code last sent to it. */
    final Map<String, SentCode> codes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    /** The time the server believes it is; tests move it to expire sessions. */
    long now = System.currentTimeMillis();
    /** Run alone, the server prints each SMS it "sends" (there is no phone to receive it). */
    boolean printSms;

    static class Session {
        final int userId;
        final long issuedAt;
        boolean replaced;

        Session(int userId, long issuedAt) {
            this.userId = userId;
            this.issuedAt = issuedAt;
        }
    }

    static class SentCode {
        final String code;
        final long sentAt;
        int wrongTries;

        SentCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** A file part of a multipart request. */
    static class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A non-JSON answer: a page, an image, a download. */
    static class FileAnswer {
        final int httpStatus;
        final String contentType;
        final byte[] bytes;

        FileAnswer(int httpStatus, String contentType, byte[] bytes) {
            this.httpStatus = httpStatus;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static FileAnswer html(String html) {
            return new FileAnswer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static FileAnswer notFound(String path) {
            return new FileAnswer(404, "text/plain; charset=utf-8",
                    ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: its parameters, files and, when it carries a valid session, the user. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, Upload> files;
        public final Store.User user;
        /** This server's address as the client reached it, e.g. "http://127.0.0.1:8080/". */
        public final String base;

        Call(String path, Map<String, String> params, Map<String, Upload> files, Store.User user, String base) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.user = user;
            this.base = base;
        }

        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A path of this server as a full URL; full URLs stay as they are. */
        String absolute(String url) {
            if (url == null || url.isEmpty() || url.startsWith("http")) {
                return url == null ? "" : url;
            }
            return base + (url.startsWith("/") ? url.substring(1) : url);
        }
    }

    interface Route {
        JsonObject answer(Call call);
    }

    interface FileRoute {
        FileAnswer answer(Call call);
    }

    public StandInServer(int port, String seedPath) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        store = new Store(this, seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        new AccountRoutes(this).register();
        new FeedRoutes(this).register();
        new SocialRoutes(this).register();
        new WalletRoutes(this).register();
        new AdvertRoutes(this).register();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.getInteger("server.port", 8080),
                System.getProperty("server.seed", "stubs/backend/seed.json"));
        server.printSms = true;
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The code last sent to a phone, as the SMS would show it. */
    public synchronized String lastCode(String phone) {
        SentCode sent = codes.get(phone);
        return sent == null ? null : sent.code;
    }

    /** Moves the server's clock on. */
    public synchronized void advanceClock(long millis) {
        now += millis;
    }

    /** Turns the repair notice (407) on or off. */
    public synchronized void setRepair(boolean repair) {
        seed.getAsJsonObject("config").addProperty("repair", repair);
    }

    // ---- registering routes (used by the area classes) ----

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that needs a logged-in user. */
    void userRoute(String path, Function<Call, JsonObject> route) {
        routes.put(path, call -> call.user == null ? answer(UNAUTHORIZED, false, "请先登录", null) : route.apply(call));
    }

    /** A GET path answered with a page or a file. */
    void fileRoute(String path, FileRoute route) {
        files.put(path, route);
    }

    /** Every GET path under a prefix, answered with a file. */
    void filePrefix(String prefix, FileRoute route) {
        filePrefixes.put(prefix, route);
    }

    // ---- sessions ----

    /** Starts a session for a user; the user's older sessions answer 406 from now on. */
    String issueToken(Store.User user) {
        sessions.values().stream().filter(s -> s.userId == user.id).forEach(s -> s.replaced = true);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user.id, now));
        user.loginCount++;
        user.lastLoginAt = now;
        return token;
    }

    /** The data of a login answer: the session's token and the user. */
    JsonObject loginData(Store.User user, boolean isNew) {
        String token = issueToken(user);
        return obj("token_type", "Bearer", "access_token", token, "login_user_id", Integer.toString(user.id),
                "is_new_user", isNew);
    }

    /**
     * The session of the Authorization header: null without one; an error answer for an unknown,
     * replaced or expired token.
     */
    private Object authorize(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.contains(" ")) {
            return null;
        }
        Session session = sessions.get(header.substring(header.indexOf(' ') + 1).trim());
        if (session == null) {
            return answer(UNAUTHORIZED, false, "未登录", null);
        }
        if (session.replaced) {
            return answer(OTHER_DEVICE, false, "账号已在其他设备登录", null);
        }
        if (now - session.issuedAt > TOKEN_TTL_MILLIS) {
            return answer(EXPIRED, false, "登录已过期", null);
        }
        return store.users.get(session.userId);
    }

    // ---- answers ----

    static JsonObject ok(JsonElement data) {
        return answer(OK, true, "success", data);
    }

    static JsonObject ok(String message, JsonElement data) {
        return answer(OK, true, message, data);
    }

    /** A refusal: code 422, status false, no data. */
    static JsonObject fail(String message) {
        return answer(BAD, false, message, null);
    }

    static JsonObject notFound(String message) {
        return answer(NOT_FOUND, false, message, null);
    }

    static JsonObject answer(int code, boolean status, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("status", status);
        body.addProperty("message", message);
        body.add("data", data);
        return body;
    }

    /** A JSON object from key/value pairs; values are strings, numbers, booleans, JSON or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < pairs.length; k += 2) {
            o.add((String) pairs[k], json(pairs[k + 1]));
        }
        return o;
    }

    static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(value.toString());
    }

    static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /**
     * One page of a list: "page" counts from 1, "limit" (or the default) items a page; past the
     * end the page is empty.
     */
    static <T> List<T> page(List<T> all, Call call, int defaultLimit) {
        long page = Math.max(1, call.intParam("page", 1));
        long limit = call.intParam("limit", defaultLimit);
        if (limit <= 0) {
            limit = defaultLimit;
        }
        long from = (page - 1) * limit;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + limit)));
    }

    // ---- time ----

    LocalDate today() {
        return Instant.ofEpochMilli(now).atZone(ZONE).toLocalDate();
    }

    /** How long ago, as the app's lists show it. */
    String ago(long millis) {
        long minutes = (now - millis) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + "小时前";
        }
        if (minutes < 7 * 24 * 60) {
            return (minutes / (24 * 60)) + "天前";
        }
        return DateTimeFormatter.ofPattern("MM-dd").format(Instant.ofEpochMilli(millis).atZone(ZONE));
    }

    String dateTime(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochMilli(millis).atZone(ZONE));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int httpStatus = 200;
        synchronized (this) {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8)
                    .replaceFirst("^/+", "");
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            Map<String, Upload> uploads = new LinkedHashMap<>();
            try (InputStream in = exchange.getRequestBody()) {
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] raw = in.readAllBytes();
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parse(new String(raw, StandardCharsets.UTF_8)));
                } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    Multipart.parse(raw, contentType, params, uploads);
                }
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            Object auth = authorize(exchange);
            Store.User user = auth instanceof Store.User ? (Store.User) auth : null;
            Call call = new Call(path, params, uploads, user, base);
            FileRoute fileRoute = routes.containsKey(path) ? null : fileRouteFor(path);
            if (fileRoute != null) {
                FileAnswer file = fileRoute.answer(call);
                out = file.bytes;
                type = file.contentType;
                httpStatus = file.httpStatus;
            } else {
                Route route = routes.get(path);
                JsonObject body;
                if (route == null) {
                    body = answer(NOT_FOUND, false, "没有这个接口: " + path, null);
                } else if (seed.getAsJsonObject("config").get("repair").getAsBoolean()) {
                    body = answer(REPAIR, false, "系统维护中", null);
                } else if (auth instanceof JsonObject) {
                    body = (JsonObject) auth;
                } else {
                    body = (JsonObject) Media.absolute(route.answer(call).deepCopy(), call);
                }
                out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(httpStatus, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private FileRoute fileRouteFor(String path) {
        FileRoute exact = files.get(path);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, FileRoute> e : filePrefixes.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** A multipart/form-data body split into its text fields and files. */
    static final class Multipart {
        private Multipart() {
        }

        static void parse(byte[] body, String contentType, Map<String, String> params, Map<String, Upload> uploads) {
            String boundary = null;
            for (String piece : contentType.split(";")) {
                piece = piece.trim();
                if (piece.startsWith("boundary=")) {
                    boundary = piece.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary == null) {
                return;
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                    break;
                }
                partStart += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) {
                    break;
                }
                int partEnd = next - 2; // CRLF before the next delimiter
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (headerEnd > 0 && headerEnd < partEnd) {
                    String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                    byte[] content = new byte[Math.max(0, partEnd - (headerEnd + 4))];
                    System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                    addPart(headers, content, params, uploads);
                }
                start = next;
            }
        }

        private static void addPart(String headers, byte[] content, Map<String, String> params,
                                    Map<String, Upload> uploads) {
            String name = null;
            String fileName = null;
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name == null) {
                return;
            }
            if (fileName != null) {
                uploads.put(name, new Upload(fileName, type, content));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }

        private static String attribute(String line, String key) {
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
