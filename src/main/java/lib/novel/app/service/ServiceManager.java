/*
 * One shared instance keeps a single flag: startService sets it, stopService clears it, and
 * isRunning reports the last call's result, so repeated starts or stops change nothing.
 */
package lib.novel.app.service;

import android.content.Context;

/**
 * Whether the main screen's background work is running; it starts with MainActivity and stops
 * with it.
 */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();
    private boolean running;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void startService(Context context) {
        running = true;
    }

    public void stopService(Context context) {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
