package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The stand-in server in the test JVM, on a free port, with the app's settings pointed at it.
 * Call start() before the app's classes are used.
 */
public class TestBackend {

    private static StandInServer server;

    public static synchronized StandInServer start() {
        if (server == null) {
            try {
                server = new StandInServer(0, "stubs/backend/seed.json");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
        }
        String base = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("app.base_url", base);
        j.z.c.f.a.baseUrl = base;
        return server;
    }

    /** Runs the main looper until the condition holds (an answer has landed), for 10 s at most. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
