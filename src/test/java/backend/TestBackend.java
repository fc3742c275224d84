/*
 * Test setup that runs a local HTTP server from a seed file and points the app's HTTP library at
 * it. The server lives in one static field, so every test in the JVM talks to the same address
 * even across restarts. logIn and post reach the server directly rather than through the app's
 * client, and idleUntil drives the main looper until an asynchronous answer has landed.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server in the test JVM, on a free port, with the app's settings pointed at it.
 * Call start() before the app's classes are used; each call starts from the seed again.
 */
public class TestBackend {

    private static StandInServer server;

    /** A fresh server, seeded anew, on the port the app already points at (a free one at first). */
    public static synchronized StandInServer start() {
        int port = server == null ? 0 : server.port();
        if (server != null) {
            server.stop();
            try { // the app's HTTP client must not reuse a connection to the stopped server
                // Reflection is used because the field is not public; a missing field fails the
                // start at once rather than letting an old client survive.
                java.lang.reflect.Field client = com.vise.xsnow.http.ViseHttp.class.getDeclaredField("client");
                client.setAccessible(true);
                client.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            server = new StandInServer(port, "stubs/backend/seed.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.start();
        // Frames follow the test's clock: the reward ring, which restarts itself when it ends,
        // would otherwise turn without end while the looper idles.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        String base = "http://127.0.0.1:" + server.port() + "/";
        // The system property and the library's static base URL get the same address, so code
        // reading either one agrees.
        System.setProperty("app.base_url", base);
        com.vise.xsnow.http.ViseHttp.baseUrl = base;
        return server;
    }

    /** Logs the phone's user in on the server and saves the session as the app's login does. */
    public static void logIn(String phone) {
        // Runs before the requests, so the login begins from a logged-out state.
        com.app.core.api.UserManager.getInstance().logout(com.zalsanor.novel.ShuaApplication.getContext());
        // Asking for a code makes the server issue one, which lastCode reads back instead of the
        // test knowing it.
        post("sms/verify-code", "mobile=" + phone);
        // The answer must be JSON whose data object holds token_type, access_token and
        // login_user_id, or this throws.
        com.google.gson.JsonObject data = new com.google.gson.JsonParser()
                .parse(post("oauth/sms", "mobile=" + phone + "&code=" + server.lastCode(phone)))
                .getAsJsonObject().getAsJsonObject("data");
        com.app.core.api.UserManager.getInstance().saveLogin(com.zalsanor.novel.ShuaApplication.getContext(),
                data.get("token_type").getAsString(), data.get("access_token").getAsString(), "ZH",
                data.get("login_user_id").getAsString());
    }

    private static String post(String path, String form) {
        try {
            // Plain HttpURLConnection, so logging in does not depend on the client under test.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(com.vise.xsnow.http.ViseHttp.baseUrl + path).openConnection();
            // setDoOutput turns the request into a POST; the body is written before the answer is
            // read.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds (an answer has landed),
     * for 10 s at most.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // The limit is wall time, not looper time.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            // Each round advances the looper's clock by one 16 ms frame and runs whatever became
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            try {
                // The sleep gives server and client threads real time, since idling only moves the
                // simulated clock.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
