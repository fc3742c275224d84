/*
 * add and the copy-and-clear in release share one lock, but the callbacks themselves run outside
 * it.
 */
package lib.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Frees what a screen handed out while it was open (listeners, subscriptions, held views) when
 * that screen closes: each piece registers how to free it, and release() runs them all once.
 */
public class ReleaseManager {

    private static final ReleaseManager INSTANCE = new ReleaseManager();

    private final List<Runnable> pending = new ArrayList<>();

    public static ReleaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Runnable release) {
        if (release != null) {
            pending.add(release);
        }
    }

    public void release() {
        List<Runnable> todo;
        synchronized (this) {
            // Copying then clearing under the lock means each callback runs once, and one added
            // during a run waits for the next release.
            todo = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : todo) {
            try {
                // A throwing callback is skipped so the later ones still run.
                r.run();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
