// Stand-in for the app's HTTP backend (not to be had): a small JDK server on 127.0.0.1 that answers the
// paths com.app.core.api.ApiService calls, on in-memory state seeded from stubs/backend/seed.json.
// Start it alone with: mvn -q exec:java -Dexec.mainClass=backend.StandInServer (port: -Dserver.port, 8080).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class StandInServer {

    /** Codes in the answer's body, as the app reads them. */
    static final int OK = 200, UNAUTHORIZED = 401, EXPIRED = 402, OTHER_DEVICE = 406, REPAIR = 407, BAD = 422;
    public static final long TOKEN_TTL_MILLIS = 30L * 24 * 3600 * 1000;

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, Route> routes = new HashMap<>();
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    /** token → session; the newest login of a user replaces its older sessions. */
    final Map<String, Session> sessions = new HashMap<>();
    /** phone → the code last sent to it. */
    final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The time the server believes it is; tests move it to expire sessions. */
    long now = System.currentTimeMillis();

    static class Session {
        final int userId;
        final long issuedAt;
        boolean replaced;

        Session(int userId, long issuedAt) {
            this.userId = userId;
            this.issuedAt = issuedAt;
        }
    }

    /** One request: its parameters and, when it carries a valid session, the user. */
    public static class Call {
        public final Map<String, String> params;
        public final JsonObject user;

        Call(Map<String, String> params, JsonObject user) {
            this.params = params;
            this.user = user;
        }

        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    interface Route {
        JsonObject answer(Call call);
    }

    public StandInServer(int port, String seedPath) throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("id").getAsInt(), u.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        registerRoutes();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.getInteger("server.port", 8080),
                System.getProperty("server.seed", "stubs/backend/seed.json"));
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
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Moves the server's clock on. */
    public void advanceClock(long millis) {
        now += millis;
    }

    /** Turns the repair notice (407) on or off. */
    public void setRepair(boolean repair) {
        seed.getAsJsonObject("config").addProperty("repair", repair);
    }

    private void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that needs a logged-in user. */
    private void userRoute(String path, Function<Call, JsonObject> route) {
        routes.put(path, call -> call.user == null ? answer(UNAUTHORIZED, false, "请先登录", null) : route.apply(call));
    }

    private void registerRoutes() {
        route("setting/init", call -> ok(seed.getAsJsonObject("config")));
        route("advert/sourceData", call -> ok(seed.getAsJsonObject("advert")));
        route("user/superDoubleCond", call -> ok(seed.getAsJsonObject("super_double_cond")));
        route("gift/rewardType", call -> ok(seed.getAsJsonObject("reward_type")));
        route("activity/invite/getEntryStatus", call -> {
            JsonObject data = new JsonObject();
            JsonObject inviter = users.values().stream()
                    .filter(u -> call.param("secret_code").contains(u.get("invite_code").getAsString()))
                    .findFirst().orElse(null);
            data.addProperty("show", inviter != null);
            if (inviter != null) {
                data.addProperty("avatar", inviter.get("avatar").getAsString());
                data.addProperty("name", inviter.get("name").getAsString());
                data.addProperty("invite_code", inviter.get("invite_code").getAsString());
            }
            return ok(data);
        });
        route("sms/verify-code", call -> {
            String phone = call.param("mobile");
            if (!phone.matches("1\\d{10}")) {
                return answer(BAD, false, "手机号格式不正确", null);
            }
            StringBuilder code = new StringBuilder();
            for (int k = 0; k < 5; k++) {
                code.append(random.nextInt(10));
            }
            codes.put(phone, code.toString());
            return answer(OK, true, "验证码已发送", null);
        });
        route("oauth/sms", call -> {
            String phone = call.param("mobile");
            String code = codes.get(phone);
            if (code == null || !code.equals(call.param("code"))) {
                return answer(BAD, false, "验证码错误", null);
            }
            codes.remove(phone);
            JsonObject user = users.values().stream().filter(u -> u.get("phone").getAsString().equals(phone))
                    .findFirst().orElse(null);
            boolean isNew = user == null;
            if (isNew) {
                int id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
                user = new JsonObject();
                user.addProperty("id", id);
                user.addProperty("phone", phone);
                user.addProperty("name", "用户" + phone.substring(7));
                user.addProperty("avatar", "");
                user.addProperty("signature", "");
                user.addProperty("invite_code", Integer.toString(id * 7919, 36).toUpperCase());
                user.addProperty("wechat_nick_name", "");
                user.addProperty("gold", 0);
                user.addProperty("cash", "0.00");
                users.put(id, user);
            }
            int userId = user.get("id").getAsInt();
            sessions.values().stream().filter(s -> s.userId == userId).forEach(s -> s.replaced = true);
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, new Session(userId, now));
            JsonObject data = new JsonObject();
            data.addProperty("token_type", "Bearer");
            data.addProperty("access_token", token);
            data.addProperty("login_user_id", Integer.toString(userId));
            data.addProperty("is_new_user", isNew);
            return ok(data);
        });
        userRoute("me", call -> ok(profile(call.user)));
    }

    JsonObject profile(JsonObject user) {
        JsonObject data = new JsonObject();
        int id = user.get("id").getAsInt();
        data.addProperty("id", id);
        data.addProperty("login_user_id", Integer.toString(id));
        for (String key : new String[]{"name", "avatar", "signature", "wechat_nick_name"}) {
            data.addProperty(key, user.get(key).getAsString());
        }
        data.addProperty("agent_code", user.get("invite_code").getAsString());
        data.addProperty("is_bind_wechat", !user.get("wechat_nick_name").getAsString().isEmpty());
        data.addProperty("game_status", true);
        data.addProperty("new_three_cash_status", false);
        data.addProperty("new_or_old", false);
        return data;
    }

    static JsonObject ok(JsonElement data) {
        return answer(OK, true, "success", data);
    }

    static JsonObject answer(int code, boolean status, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("status", status);
        body.addProperty("message", message);
        body.add("data", data);
        return body;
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
        return users.get(session.userId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body;
        synchronized (this) {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] raw = in.readAllBytes();
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parse(new String(raw, StandardCharsets.UTF_8)));
                }
            }
            Route route = routes.get(path);
            Object auth = authorize(exchange);
            if (route == null) {
                body = answer(404, false, "没有这个接口: " + path, null);
            } else if (seed.getAsJsonObject("config").get("repair").getAsBoolean()) {
                body = answer(REPAIR, false, "系统维护中", null);
            } else if (auth instanceof JsonObject && ((JsonObject) auth).has("code")) {
                body = (JsonObject) auth;
            } else {
                body = route.answer(new Call(params, (JsonObject) auth));
            }
        }
        byte[] out = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
